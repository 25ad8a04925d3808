/*
 * Content picker contract limited to TrueType font files.
 */
package app.author.today.reader.presentation.view.dialog

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts

class ReaderSettingsDialogFragmentPickFontContract : ActivityResultContracts.GetContent() {
    override fun createIntent(context: Context, input: String): Intent {
        return super.createIntent(context, input).apply {
            // The broad type opens the picker to all files, and EXTRA_MIME_TYPES then narrows the
            // choice to the two TTF MIME types.
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("font/ttf", "application/x-font-ttf"))
        }
    }
}
