/*
 * A compound view showing one line of sync status text with a leading icon, inflating its layout
 * into itself on construction. Callers use showAvailableCount for the info look or showError for
 * the warning look. Each call replaces the icon, text and text color, so the bar reflects only the
 * most recent call.
 */
package app.author.today.settings.presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.author.today.core.extensions.getColorFromAttr
import app.author.today.core.extensions.getDrawableCompat
import app.author.today.settings.R
import app.author.today.settings.databinding.ViewSyncStatusBinding

class SyncStatusBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Passing true attaches the inflated layout as a child of this LinearLayout.
     */
    private val binding: ViewSyncStatusBinding = ViewSyncStatusBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private fun setInfoIcon() {
        binding.statusText.setCompoundDrawablesWithIntrinsicBounds(
            context.getDrawableCompat(R.drawable.ic_sync_info),
            null,
            null,
            null
        )
    }

    private fun setWarningIcon() {
        binding.statusText.setCompoundDrawablesWithIntrinsicBounds(
            context.getDrawableCompat(R.drawable.ic_sync_warning),
            null,
            null,
            null
        )
    }

    private fun setWarningText(message: String) {
        binding.statusText.text = message
        binding.statusText.setTextColor(context.getColorFromAttr(R.attr.syncWarningTextColor))
    }

    private fun setInfoText(message: String) {
        binding.statusText.text = message
        binding.statusText.setTextColor(context.getColorFromAttr(R.attr.syncInfoTextColor))
    }

    private fun setErrorStatus(message: String?) {
        setWarningIcon()
        // A null message falls back to the default error string.
        setWarningText(message ?: context.getString(R.string.sync_status_default_error))
    }

    fun showAvailableCount(availableCount: Int, syncInProcess: Boolean) {
        setInfoIcon()

        // The zero check comes first, so (0, true) shows the nothing-available text, while (5,
        // true) shows the in-process text with 5.
        val text = when {
            availableCount == 0 -> context.getString(R.string.sync_status_nothing_available)
            syncInProcess -> context.getString(R.string.sync_status_in_process, availableCount)
            else -> context.getString(R.string.sync_status_available, availableCount)
        }

        setInfoText(text)
    }

    fun showError(errorMessage: String) {
        setErrorStatus(errorMessage)
    }
}
