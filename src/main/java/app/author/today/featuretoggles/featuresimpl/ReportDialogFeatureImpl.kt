/*
 * Builds the report dialog screen for a given report type, target id and optional url, mirroring
 * these values into the parent feature.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.navigation.features.ReportDialogFeature
import app.author.today.navigation_api.common.entity.report.ReportType
import app.author.today.report_impl.presentation.view.ReportDialogFragment

import org.koin.core.KoinComponent

/**
 * Actual реализация [ReportDialogFeature] для показа диалога жалоб
 */
class ReportDialogFeatureImpl(
    reportType: ReportType,
    id: Int,
    url: String?
) : ReportDialogFeature(reportType, id, url), KoinComponent {

    /**
     * The screen is created once per feature object; a nullable url is passed on as is, and load
     * hands back this instance.
     */
    private val screen = ReportDialogFragment.Screen(reportType, id, url)
    override fun load() = screen
}
