/*
 * Declares the entry point that opens the report dialog for a ReportScreen using the supplied
 * FragmentManager.
 */
package app.author.today.report_api.presentation

import androidx.fragment.app.FragmentManager
import app.author.today.report_api.presentation.screen.ReportScreen

interface ShowReportDialog {

    fun showReportDialog(
        reportScreen: ReportScreen,
        fragmentManager: FragmentManager
    )
}
