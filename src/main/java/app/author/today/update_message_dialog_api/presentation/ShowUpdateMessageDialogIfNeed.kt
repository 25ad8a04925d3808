/*
 * Declares the single entry point that shows the update-message dialog when it is needed.
 */
package app.author.today.update_message_dialog_api.presentation

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

fun interface ShowUpdateMessageDialogIfNeed {

    fun showIfNeeded(fm: FragmentManager, lifecycleOwner: LifecycleOwner)
}
