package app.author.today.search_impl.uri_builder

import app.author.today.net.data.BaseSiteUrl

internal class SearchQueryHelper {
    private fun toQueryParam(key: String, value: String) = "$key=$value&"

    private fun appendSearchQuery(url: String, searchString: String) =
        "$url${toQueryParam("q", searchString)}"

    /**
     * The search string goes in without URL encoding, and the trailing "&" stays on the result,
     * e.g. "…search?q=abc&".
     */
    fun buildSearchUrl(searchString: String): String {
        val uri = "${BaseSiteUrl.instance.url}search?"
        return appendSearchQuery(uri, searchString)
    }
}
