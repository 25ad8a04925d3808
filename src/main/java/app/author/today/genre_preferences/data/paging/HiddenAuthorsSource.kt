/*
 * Pages the user's hidden authors from the hide repository by page number, starting at 1, and
 * returns a failed request as a paging error instead of throwing it.
 */
package app.author.today.genre_preferences.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.author.today.core_shared_entities.entity.author.HiddenAuthor
import app.author.today.hide_use_cases.data.HideRepository

class HiddenAuthorsSource(private val hideRepository: HideRepository) : PagingSource<Int, HiddenAuthor>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HiddenAuthor> {
        return try {
            // A null key means the first load, which starts at page 1.
            val currentPage = params.key ?: 1
            val pageSize = params.loadSize

            val data = hideRepository.getHiddenAuthors(
                page = currentPage,
                limit = pageSize
            )

            val authors = data.first
            val total = data.second

            // Another page is offered only when this one came back full and the total is past what
            // the pages so far cover: with loadSize 20 and total 45, page 2 gives next key 3
            // because 45 > 40, while page 3 returns 5 items and ends the list.
            val nextPage = if (authors.size >= params.loadSize && total > pageSize * currentPage) {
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
                data = authors,
                prevKey = prevPage,
                nextKey = nextPage
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * This returns the page number of the page closest to the anchor item, matching the page
     * numbers that load treats keys as.
     */
    override fun getRefreshKey(state: PagingState<Int, HiddenAuthor>): Int? {
        return state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { page ->
                page.prevKey?.plus(1) ?: page.nextKey?.minus(1)
            }
        }
    }
}
