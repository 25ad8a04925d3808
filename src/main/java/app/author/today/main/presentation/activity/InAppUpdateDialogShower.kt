/*
 * No-argument callback that, when invoked, shows an info dialog built from the in-app update title
 * and message strings, then asks the updater to complete the update.
 */
package app.author.today.main.presentation.activity

import app.author.today.main.R
import app.author.today.navigation_api.common.feature.InAppUpdater

internal class InAppUpdateDialogShower(
    private val activity: MainActivityImpl,
    private val updater: InAppUpdater
) : () -> Unit
{
    override fun invoke() = showUpdateDialog()

    private fun showUpdateDialog() {
        activity.showInfoDialog(
            title = activity.getString(R.string.in_app_update_title),
            message = activity.getString(R.string.in_app_update_message)
        )
        // Runs right after the dialog is requested, so the dialog call always comes before
        // completeUpdate.
        updater.completeUpdate()
    }
}
