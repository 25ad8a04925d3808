/*
 * Fulfils the update use case by delegating to the series repository.
 */
package app.author.today.feature_view_series.domain.use_cases

import app.author.today.feature_view_series.domain.repository.SeriesRepository

internal class UpdateSeriesItemsInfoImpl(
    private val seriesRepository: SeriesRepository,
): UpdateSeriesItemsInfo {

    override suspend fun execute(seriesId: Int) {
        // Any exception from the fetch propagates unchanged to the caller.
        seriesRepository.fetchSeriesItemsInfo(seriesId)
    }

}
