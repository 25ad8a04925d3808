/*
 * Declares an abstract dialog feature that shows a ReportScreen for an item identified by a
 * ReportType, an int id and an optional url. Its companion resolves the implementation from Koin
 * and forwards those three values as parameters, in that order.
 */
package app.author.today.navigation.features

import app.author.today.navigation_api.common.entity.report.ReportType
import app.author.today.navigation_api.common.feature.UiInAppFeature
import app.author.today.report_api.presentation.screen.ReportScreen
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.parametersOf

abstract class ReportDialogFeature(
    private val reportType: ReportType,
    private val id: Int,
    private val url: String?,
) : UiInAppFeature<ReportScreen> {

    companion object : KoinComponent {
        fun create(
            reportType: ReportType,
            id: Int,
            url: String?,
        ): ReportDialogFeature {
            return get<ReportDialogFeature> {
                parametersOf(reportType, id, url)
            }
        }
    }
}
