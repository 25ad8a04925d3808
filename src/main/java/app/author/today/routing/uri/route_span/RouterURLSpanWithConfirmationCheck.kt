/*
 * A clickable link like RouterURLSpan, except that a caller-supplied check runs on each click. The
 * check decides whether the user must first confirm in a Material dialog before the URL is routed.
 */
package app.author.today.routing.uri.route_span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.net.toUri
import app.author.today.routing.R
import app.author.today.routing.uri.UriRouterWrapper
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class RouterURLSpanWithConfirmationCheck(
    private val uriRouterWrapper: UriRouterWrapper,
    url: String,
    private val withUnderline: Boolean = false,
    private val clearContainer: Boolean = true,
    private val needConfirmation: () -> Boolean
) : ClickableSpan() {

    private val uri = url.toUri()

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = withUnderline
    }

    override fun onClick(widget: View) {
        // needConfirmation is evaluated at click time, so its answer can differ between clicks.
        // Only the positive button routes the URL; the negative button just dismisses the dialog.
        if (needConfirmation.invoke()) {
            MaterialAlertDialogBuilder(widget.context)
                .setTitle(R.string.open_link_confirmation_title)
                .setMessage(R.string.open_link_confirmation_message)
                .setPositiveButton(R.string.open_link_confirmation_positive) { d, which ->
                    uriRouterWrapper.route(uri, clearContainer)
                }
                .setNegativeButton(R.string.open_link_confirmation_negative) { d, which -> }
                .show()
        } else {
            uriRouterWrapper.route(uri, clearContainer)
        }
    }

}
