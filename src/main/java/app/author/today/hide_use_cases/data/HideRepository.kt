package app.author.today.hide_use_cases.data

import app.author.today.core_shared_entities.entity.Series
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.net.exception.ServerError

interface HideRepository {
	/**
	 * Declares that a sign-in requirement surfaces as ServerError.AuthorizationRequired; callers
	 * must catch it.
	 */
	@Throws(ServerError.AuthorizationRequired::class)
	suspend fun syncHidden()
	suspend fun getHiddenAuthors(page: Int, count: Int): Any?
	suspend fun getHiddenSeries(page: Int, count: Int): Any?

	suspend fun setAuthorsHidden(authors: List<Author>, hide: Boolean)
	/**
	 * Separate from setAuthorsHidden; the single-item use cases route through this update path.
	 */
	suspend fun updateAuthorsHidden(authors: List<Author>, hide: Boolean)

	suspend fun setSeriesHidden(series: List<Series>, hide: Boolean)
	suspend fun updateSeriesHidden(series: List<Series>, hide: Boolean)
}
