/*
 * Classifies and parses site links for in-app routing. Lazily built regexes anchored at the site
 * base URL recognise work, reader, listen and catalogue pages. Matching parse methods pull numeric
 * ids from those links or build a catalogue search request. The id parsers rely on non-null
 * assertions, so they expect a URL their regex already accepts and throw otherwise. Profile
 * detection reads the current profile's user name on every call.
 */
package app.author.today.routing.uri

import android.net.Uri
import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.net.data.BaseHelpUrl
import app.author.today.net.data.BaseSiteUrl
import app.author.today.net.data.PathBuilder
import app.author.today.profile.data.ProfileManager
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel

class AtUriHelper(private val profileManager: ProfileManager) {
    companion object {
        /**
         * Either base URL may appear anywhere in the string, not only as a prefix.
         */
        fun isSiteUrl(url: Uri): Boolean {
            return url.toString()
                .contains(BaseSiteUrl.url) || url.toString()
                .contains(BaseHelpUrl.url)
        }

        /**
         * Compares the raw path, leading slash included, unlike matchesPath. A null Uri, a null
         * path or an empty list of paths gives false.
         */
        fun Uri?.matchesAnyPath(vararg paths: String): Boolean {
            return paths.any { this != null && this.path?.startsWith(it, ignoreCase = true) == true }
        }

        fun Uri?.matchesPath(path: String): Boolean {
            // One leading slash is stripped from both sides, so "/work/123" matches "work" as a
            // case-insensitive prefix.
            return this?.path?.removePrefix("/")?.startsWith(path.removePrefix("/"), ignoreCase = true) == true
        }
    }

    /**
     * Group 2 is the id. The tail may only be a slash, a query without slashes or a fragment, so
     * "work/123/extra" does not match.
     */
    private val workPathRegex by lazy {
        """^${BaseSiteUrl.url}(work|audiobook)/(\d+)(/|\?[^/]+|#[^/]*)?$""".toRegex(
            RegexOption.IGNORE_CASE
        )
    }

    private val readerRegex by lazy {
        """^${BaseSiteUrl.url}reader(?:/(\d+)(?:/(\d+))?(/|\?[^/]+|#[^/]*)?$|(?:([?&](?:workId=(?<=workId=)(\d+)|chapterId=(?<=chapterId=)(\d+)))|(?:[^\\]*))*)""".toRegex(
            RegexOption.IGNORE_CASE
        )
    }

    private val listenRegex by lazy {
        """^${BaseSiteUrl.url}listen/(\d+)""".toRegex(
            RegexOption.IGNORE_CASE
        )
    }

    /**
     * The tag may hold word characters, hyphens, whitespace and Cyrillic letters.
     */
    private val catalogWithTagRegex by lazy {
        """^${BaseSiteUrl.url}work/tag/([\w\-\s\u0430-\u044f\u0410-\u044f]+)(/|\?[^/]+|#[^/]*)?$""".toRegex(
            RegexOption.IGNORE_CASE
        )
    }

    /**
     * This pattern is case-sensitive, unlike the others. Slashes are allowed so that genre, format
     * and language segments all fall inside one group.
     */
    private val catalogCommonRegex by lazy {
        """^${BaseSiteUrl.url}work/genre/([\w\-/]+)(/|\?[^/]+|#[^/]*)?$""".toRegex()
    }

    fun buildSearchRequest(
        url: String,
        genres: Map<String, CommonGenreItem>,
        userId: Int
    ): SearchRequestSimpleModel {
        // Any URL that does not match the tag pattern takes the genre branch, even a non-catalogue
        // one.
        val isTagFilter = catalogWithTagRegex.containsMatchIn(url)
        val searchModel = SearchRequestSimpleModel(
            userId,
            if (isTagFilter) SearchMode.FILTER_TARGET_TAG else SearchMode.SEARCH_FILTER_ONLY
        )

        val uri = Uri.parse(url)
        val pathSegments = uri.pathSegments

        if (isTagFilter) {
            // For "work/tag/fantasy" the segments are [work, tag, fantasy], so index 2 is the tag.
            searchModel.tag = pathSegments.getOrNull(2)
        } else {
            // For "work/genre/fantasy/audio" this gives genre "fantasy", format "audio" and form
            // "any". An unknown genre code falls back to the all-genres item.
            val gnrCode = pathSegments.getOrNull(2) ?: "all"
            val tstCode = pathSegments.getOrNull(3) ?: "any"
            val lngCode = pathSegments.getOrNull(4) ?: "any"
            searchModel.selectedGenreId = (genres[gnrCode] ?: CommonGenreItem.getAll()).id
            searchModel.formatCode = tstCode
            searchModel.formCode = lngCode
        }

        // Runs after the path parsing, so "form", "format" and "tag" query values override the
        // ones taken from the path.
        parseCatalogQueryParams(searchModel, uri)

        return searchModel
    }

    private fun parseCatalogQueryParams(result: SearchRequestSimpleModel, value: Uri) {
        value.getQueryParameter("sorting")?.let { result.sortingCode = it }
        value.getQueryParameter("form")?.let { result.formCode = it }
        value.getQueryParameter("format")?.let { result.formatCode = it }
        value.getQueryParameter("state")?.let { result.stateCode = it }
        value.getQueryParameter("series")?.let { result.seriesCode = it }
        value.getQueryParameter("seriesOrder")?.let { result.seriesOrderCode = it }
        value.getQueryParameter("access")?.let { result.accessCode = it }
        value.getQueryParameter("dnl")?.let { result.dnlCode = it }
        value.getQueryParameter("promo")?.let { result.promoCode = it }
        value.getQueryParameter("upd")?.let { result.updCode = it }
        value.getQueryParameter("pub")?.let { result.pubCode = it }
        value.getQueryParameter("length")?.let { result.lengthCode = it }
        value.getQueryParameter("duration")?.let { result.durationCode = it }
        // "3-x-7" becomes [3, 7]; parts that are not numbers are dropped.
        value.getQueryParameter("eg")?.let { result.ignoredGenresIds = it.split("-").mapNotNull { t -> t.toIntOrNull() } }
        value.getQueryParameter("cntst")?.let { result.contestId = it.toIntOrNull() }
        value.getQueryParameter("fnd")?.let { result.hideFinished = it }
        value.getQueryParameter("tag")?.let { result.tag = it }
        // toBoolean is true only for "true", in any letter case.
        value.getQueryParameter("rec")?.let { result.onlyRecommended = it.toBoolean() }
        value.getQueryParameter("exc")?.let { result.onlyExclusive = it.toBoolean() }
        value.getQueryParameter("disc")?.let { result.onlyDiscount = it.toBoolean() }
    }

    fun isProfileUrl(url: Uri): Boolean {
        // Without a profile both checks test the "home" library path.
        return url.matchesPath(PathBuilder.buildLibraryPath("home")) || url.matchesPath(
            PathBuilder.buildLibraryPath(profileManager.getProfile()?.userName ?: "home")
        )
    }

    fun parseReaderIds(url: String): Pair<Int, Int?> {
        // Groups 1 and 2 come from the path form, groups 5 and 6 from the query form
        val value = readerRegex.matchEntire(url)!!.groups
        // The path form fills group 1; otherwise the query workId comes from group 5 or the parsed
        // query, and a reader URL carrying only chapterId throws here.
        val query = Uri.parse(url)
        // For "reader/15/204" the result is 15 to 204.
        val workId = value[1]?.value?.toIntOrNull() ?: value[5]?.value?.toInt()
            ?: query.getQueryParameter("workId")!!.toInt()
        val chapterId = value[2]?.value?.toIntOrNull() ?: value[6]?.value?.toIntOrNull()
            ?: query.getQueryParameter("chapterId")?.toIntOrNull()
        return workId to chapterId
    }

    fun isCatalogUrl(url: String): Boolean {
        return catalogCommonRegex.containsMatchIn(url) || catalogWithTagRegex.containsMatchIn(url)
    }

    fun isListenUrl(url: String): Boolean {
        return listenRegex.containsMatchIn(url)
    }

    fun isReaderUrl(url: String): Boolean {
        return readerRegex.containsMatchIn(url)
    }

    fun isWorkUrl(url: String): Boolean {
        return workPathRegex.containsMatchIn(url)
    }

    fun parseListenId(url: String): Int {
        // The pattern has no end anchor, so "listen/42/more" still yields 42.
        return listenRegex.find(url)!!.groups[1]!!.value.toInt()
    }

    @Suppress("UNCHECKED_CAST")
    fun filterQueryParams(uri: Uri): Map<String, String> {
        // A query name can map to a null value. Those entries are dropped before the cast to
        // non-null values.
        return uri.queryParameterNames.associateWith { uri.getQueryParameter(it) }
            .filterValues { it != null } as Map<String, String>
    }

    fun parseWorkId(url: String): Int {
        // Group 1 is "work" or "audiobook"; group 2 holds the digits.
        return workPathRegex.find(url)!!.groups[2]!!.value.toInt()
    }
}
