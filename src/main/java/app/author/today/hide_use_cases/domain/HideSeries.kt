/*
 * Use-case contract that marks series hidden or visible, either as a list or one at a time.
 */
package app.author.today.hide_use_cases.domain

import app.author.today.core_shared_entities.entity.Series

interface HideSeries {
	suspend fun setSeriesHidden(series: List<Series<*>>, hide: Boolean)
	suspend fun setSeriesHidden(series: Series<*>, hide: Boolean)
}
