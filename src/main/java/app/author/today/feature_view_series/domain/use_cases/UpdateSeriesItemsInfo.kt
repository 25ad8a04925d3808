/*
 * Use-case contract for refreshing a series' item info by its id.
 */
package app.author.today.feature_view_series.domain.use_cases

internal interface UpdateSeriesItemsInfo {

    suspend fun execute(seriesId: Int)

}
