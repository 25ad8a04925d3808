/*
 * Loads the user's hidden series one numbered page at a time from the hide repository, with keys
 * counting from 1 and any load failure reported as a paging error.
 */
package app.author.today.genre_preferences.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.author.today.core_shared_entities.entity.series.HiddenSeries
import app.author.today.hide_use_cases.data.HideRepository

class HiddenSeriesSource(private val hideRepository: HideRepository) : PagingSource<Int, HiddenSeries>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HiddenSeries> {
        return try {
            val currentPage = params.key ?: 1
            val pageSize = params.loadSize

            val data = hideRepository.getHiddenSeries(
                page = currentPage,
                limit = pageSize
            )

            val series = data.first
            val total = data.second

            // The list ends when a page comes back short or when loadSize times the page number
            // reaches the total; for example, total 40 with loadSize 20 stops after page 2 even
            // though that page was full.
            val nextPage = if (series.size >= params.loadSize && total > pageSize * currentPage) {
                currentPage + 1
            } else {
                null
            }
            val prevPage = if (currentPage > 1) {
                currentPage - 1
            } else {
                null
            }

            LoadResult.Page(
                data = series,
                prevKey = prevPage,
                nextKey = nextPage
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * This returns the page number of the page closest to the anchor item, matching the keys
     * load treats as page numbers.
     */
    override fun getRefreshKey(state: PagingState<Int, HiddenSeries>): Int? {
        // A page with prevKey 2 refreshes from page 3, and the first page, with no prevKey and
        // nextKey 2, refreshes from page 1.
        return state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { page ->
                page.prevKey?.plus(1) ?: page.nextKey?.minus(1)
            }
        }
    }
}
