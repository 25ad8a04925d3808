/*
 * Opens a URL in a Custom Tab when linked text is tapped, showing a tinted close icon, and draws
 * that text in fake bold instead of the default link look.
 */
package app.author.today.authorization.presentation.view.fragment

import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import app.author.today.authorization.R
import app.author.today.core.extensions.getColoredDrawable
import app.author.today.core.extensions.openCustomTab

open class CredentialClickableSpan(private val url: Uri) : ClickableSpan() {

    override fun onClick(widget: View) {
        val context = widget.context
        context.openCustomTab(
            url,
            context.getColoredDrawable(R.drawable.ic_custom_tab_close, R.color.custom_tab_icon).toBitmap()
        )
    }

    /**
     * Super is not called, so the usual link colour and underline are never applied; fake bold is
     * the only visual cue.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isFakeBoldText = true
    }
}
