/*
 * Waits until the caller's lifecycle owner is started, loads the pending message and shows it once
 * as a tagged dialog. The repository drops messages already seen, and the in-memory flag stops
 * this instance from showing again after a success. A failed load, an empty result or an existing
 * dialog leaves the flag unset, so a later call tries again.
 */
package app.author.today.update_message_dialog_impl.presentation

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.author.today.core.coroutines.exceptionHandler
import app.author.today.update_message_dialog_api.presentation.ShowUpdateMessageDialogIfNeed
import app.author.today.update_message_dialog_impl.data.UpdateMessageRepository
import app.author.today.update_message_dialog_impl.presentation.view.dialog.UpdateMessageDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ShowUpdateMessageDialogIfNeedImpl(
    private val repository: UpdateMessageRepository
) : ShowUpdateMessageDialogIfNeed {

    /**
     * Set only after a dialog is shown. It lives in memory with this instance.
     */
    private var shown = false

    override fun showIfNeeded(
        fragmentManager: FragmentManager,
        lifecycleOwner: LifecycleOwner
    ) {
        if (shown) {
            return
        }

        // Runs while the owner is at least STARTED. The check above does not stop two overlapping calls
        // from both launching.
        lifecycleOwner.lifecycleScope.launchWhenStarted {

            // Any error becomes null. Null from either the load or the catch ends the coroutine
            // through the elvis return below.
            val (version, message) = try {
                withContext(Dispatchers.Main + exceptionHandler()) {
                    repository.loadMessageInfo()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            } ?: return@launchWhenStarted

            // A dialog with this tag is already attached, so nothing is shown and the flag stays
            // unset.
            if (fragmentManager.findFragmentByTag(DIALOG_TAG) != null) {
                return@launchWhenStarted
            }

            UpdateMessageDialog
                .newInstance(version, message)
                .show(fragmentManager, DIALOG_TAG)

            shown = true
        }
    }

    private companion object {
        private const val DIALOG_TAG = "app.author.today.update_message_dialog"
    }
}
