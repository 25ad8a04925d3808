/*
 * Turns an HTML string into styled text whose links are routed through the app instead of opened
 * directly. It does this by replacing each URLSpan from the HTML parse with a router span over the
 * same range.
 */
package app.author.today.routing.uri.route_span

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import androidx.core.text.parseAsHtml
import app.author.today.routing.uri.UriRouterWrapper

class SpannableWithInternalLinksFactory(
    private val uriRouterWrapper: UriRouterWrapper,
) {

    /**
     * @param confirmationCheck - pass null to disable confirmation, default
     */
    fun linkifyHtml(
        text: String,
        clearContainer: Boolean = true,
        confirmationCheck: (() -> Boolean)? = null
    ): SpannableStringBuilder {

        val spanned = text.parseAsHtml()
        val spannable = SpannableStringBuilder(spanned)

        // getSpans returns an array, so removing and adding spans inside the loop does not change
        // what is iterated.
        for (span in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)

            spannable.removeSpan(span)

            // A null confirmationCheck gives a plain RouterURLSpan. Links built here are always
            // underlined.
            val updatedSpan = if (confirmationCheck == null) {
                RouterURLSpan(uriRouterWrapper, span.url, true, clearContainer)
            } else {
                RouterURLSpanWithConfirmationCheck(uriRouterWrapper, span.url, true, clearContainer, confirmationCheck)
            }
            // INCLUSIVE_EXCLUSIVE extends the link over text inserted at its start, but not over
            // text appended at its end.
            spannable.setSpan(updatedSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

}
