/*
 * Opens ReportDialogFragment for a ReportScreen, passing the screen to it as a Parcelable
 * argument.
 */
package app.author.today.report_impl.presentation

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import app.author.today.report_api.presentation.ShowReportDialog
import app.author.today.report_api.presentation.screen.ReportScreen
import app.author.today.report_impl.presentation.view.ReportDialogFragment

class ShowReportDialogImpl : ShowReportDialog {

    override fun showReportDialog(
        screen: ReportScreen,
        fragmentManager: FragmentManager
    ) {
        val tag = "app.author.today.report_impl.presentation.view.fragment.REPORT_DIALOG_FRAGMENT"

        // A fragment already present under this tag means the dialog is open, so repeated calls do
        // not stack a second copy.
        if (fragmentManager.findFragmentByTag(tag) != null) return

        val fragment = ReportDialogFragment()

        fragment.arguments = Bundle().apply {
            // The key is the runtime class name of the concrete screen, not of ReportScreen, so
            // reading it back needs that same name.
            putParcelable(screen::class.java.name, screen)
        }

        fragment.show(fragmentManager, tag)
    }
}
