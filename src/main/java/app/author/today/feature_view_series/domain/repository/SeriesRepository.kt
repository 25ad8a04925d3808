/*
 * Contract for fetching a series' item info by series id; returns nothing.
 */
package app.author.today.feature_view_series.domain.repository

internal interface SeriesRepository {

    suspend fun fetchSeriesItemsInfo(seriesId: Int)

}
