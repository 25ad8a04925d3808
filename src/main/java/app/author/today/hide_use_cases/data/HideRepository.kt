/*
 * Declares the data-layer contract for syncing the hidden lists, reading hidden authors and series
 * page by page, and changing their hidden state. Each hide call takes a flag, so one method both
 * hides and restores.
 */
package app.author.today.hide_use_cases.data

import app.author.today.core_shared_entities.entity.Series
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.author.HiddenAuthor
import app.author.today.core_shared_entities.entity.series.HiddenSeries
import app.author.today.net.exception.ServerError

interface HideRepository {
	/**
	 * Callers of the sync must be ready to catch the authorization-required server error.
	 */
	@Throws(ServerError.AuthorizationRequired::class)
	suspend fun syncHidden()
	suspend fun getHiddenAuthors(page: Int, limit: Int): Pair<List<HiddenAuthor>, Int>
	suspend fun getHiddenSeries(page: Int, limit: Int): Pair<List<HiddenSeries>, Int>

	suspend fun hideAuthors(authors: List<Author>, hide: Boolean)
	suspend fun hideAuthorsById(authors: List<Int>, hide: Boolean)

	suspend fun hideSeries(series: List<Series<*>>, hide: Boolean)
	suspend fun hideSeriesById(series: List<Int>, hide: Boolean)
}
