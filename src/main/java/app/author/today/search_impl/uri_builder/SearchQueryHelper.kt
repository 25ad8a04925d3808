/*
 * Builds the site search URL by appending a q parameter to the base site URL followed by
 * "search?". The search text is passed through Uri.encode first.
 */
package app.author.today.search_impl.uri_builder

import android.net.Uri
import app.author.today.net.data.BaseSiteUrl

internal class SearchQueryHelper {
    private fun toQueryParam(key: String, value: String) = "$key=${Uri.encode(value)}"

    private fun appendSearchQuery(url: String, searchString: String) =
        "$url${toQueryParam("q", searchString)}"

    fun buildSearchUrl(searchString: String): String {
        val uri = "${BaseSiteUrl.url}search?"
        return appendSearchQuery(uri, searchString)
    }
}
