/*
 * Copies UTM campaign tags from a link's query string into an analytics Bundle, for the event
 * manager's redirect events.
 */
package app.author.today.firebase_analytics_impl

import android.net.Uri
import android.os.Bundle

class UtmExtractor {
    /**
     * An absent parameter becomes the text none.
     */
    private fun Uri.queryOrNone(key: String): String {
        return getQueryParameter(key) ?: "none"
    }

    /**
     * Only source, medium and campaign are required; content and term may be missing.
     */
    private fun Uri.hasUtmParams(): Boolean {
        val keys = listOf(UTM_SOURCE, UTM_MEDIUM, UTM_CAMPAIGN)

        return queryParameterNames.containsAll(keys)
    }

    /**
     * For example, ?utm_source=a&utm_medium=b&utm_campaign=c writes source=a, medium=b,
     * campaign=c, content=none and term=none. Remove utm_campaign and nothing is written.
     */
    fun addUtmParams(bundle: Bundle, uri: Uri) {
        if (!uri.hasUtmParams()) {
            return
        }

        val source = uri.queryOrNone(UTM_SOURCE)
        val medium = uri.queryOrNone(UTM_MEDIUM)
        val campaign = uri.queryOrNone(UTM_CAMPAIGN)
        val content = uri.queryOrNone(UTM_CONTENT)
        val term = uri.queryOrNone(UTM_TERM)

        bundle.putString("source", source)
        bundle.putString("medium", medium)
        bundle.putString("campaign", campaign)
        bundle.putString("content", content)
        bundle.putString("term", term)
    }

    companion object {
        private const val UTM_SOURCE = "utm_source"
        private const val UTM_MEDIUM = "utm_medium"
        private const val UTM_CAMPAIGN = "utm_campaign"
        private const val UTM_TERM = "utm_term"
        private const val UTM_CONTENT = "utm_content"
    }
}
