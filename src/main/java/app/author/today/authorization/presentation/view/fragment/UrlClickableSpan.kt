/*
 * Underlined variant of CredentialClickableSpan: it keeps the parent's drawing state, then turns
 * on underlining for the link text.
 */
package app.author.today.authorization.presentation.view.fragment

import android.net.Uri
import android.text.TextPaint

class UrlClickableSpan(uri: Uri) : CredentialClickableSpan(uri) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
    }
}
