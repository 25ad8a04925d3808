/*
 * Passes series hiding straight to the repository. The two setSeriesHidden overloads differ only
 * in taking a list or a single series, which is wrapped in a one-element list.
 */
package app.author.today.hide_use_cases_impl.domain

import app.author.today.core_shared_entities.entity.Series
import app.author.today.hide_use_cases.data.HideRepository
import app.author.today.hide_use_cases.domain.HideSeries

class HideSeriesImpl(private val hideRepository: HideRepository) : HideSeries {
	override suspend fun setSeriesHidden(series: List<Series<*>>, hide: Boolean) {
		hideRepository.hideSeries(series, hide)
	}

	override suspend fun setSeriesHidden(series: Series<*>, hide: Boolean) {
		hideRepository.hideSeries(listOf(series), hide)
	}
}
