/*
 * Hides or unhides authors and series for the logged-in user, sending each change to the server
 * and mirroring it in the locally stored work details. Id lists are split into batches of 100.
 * Each batch needs a logged-in account and calls the hide API through the too-many-requests
 * executor. If that call throws an IOException, the change is kept in offline tables so that
 * syncHidden can replay it later. After each batch, the user's library works are looked up and
 * their detail rows are rewritten so the hidden flags match. The listing methods fetch one page of
 * hidden authors or series from the server, together with a total count.
 */
package app.author.today.hide_use_cases_impl.data

import app.author.today.core_shared_entities.entity.Series
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.author.HiddenAuthor
import app.author.today.core_shared_entities.entity.series.HiddenSeries
import app.author.today.db.databases.user_library.dao.HideAuthorsOfflineDao
import app.author.today.db.databases.user_library.dao.HideSeriesOfflineDao
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.entity.HiddenAuthorsOfflineDb
import app.author.today.db.databases.user_library.entity.HiddenSeriesOfflineDb
import app.author.today.db.databases.word_details.dao.WorkDetailsDao
import app.author.today.hide_use_cases.data.HideRepository
import app.author.today.net.data.api.HideApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.call
import app.author.today.net.processing.TooManyRequestsExecutor
import java.io.IOException

class HideRepositoryImpl(
    private val tooManyRequestsExecutor: TooManyRequestsExecutor,
    private val hideApi: HideApi,
    private val detailsDao: WorkDetailsDao,
    private val userLibraryDao: UserLibraryDao,
    private val hideAuthorsOfflineDao: HideAuthorsOfflineDao,
    private val hideSeriesOfflineDao: HideSeriesOfflineDao,
    private val accountManager: AtAccountManager
) : HideRepository {

    override suspend fun hideAuthors(authors: List<Author>, hide: Boolean) {
        hideAuthorsById(authors.map { it.id }, hide)
    }

    override suspend fun hideAuthorsById(authors: List<Int>, hide: Boolean) {
        // Batches are processed in order. For example, 250 ids become batches of 100, 100 and 50,
        // each with its own server call and offline bookkeeping. If one batch throws, the later
        // batches are not run, and the earlier ones stay applied.
        authors.chunked(100).forEach { ids ->
            hideAuthorsByIdChunked(ids, hide)
        }
    }

    private suspend fun hideAuthorsByIdChunked(ids: List<Int>, hide: Boolean) {
        // The check runs before anything else, so a logged-out call writes no offline rows and
        // changes no work details.
        if (!accountManager.isLoggedIn) {
            throw ServerError.AuthorizationRequired(
                message = "",
                call = "hideAuthors"
            )
        }

        val userId = accountManager.userId
        // The rows are built before the call so the same list can be inserted on failure or
        // deleted on success.
        val entities = ids.map { HiddenAuthorsOfflineDb(userId, it, hide) }

        // Only IOException is caught here. Any other exception thrown out of the executor leaves
        // this method and skips the local work details update below.
        val isSynced = try {
            tooManyRequestsExecutor.execute(true) {
                // The API flag is inverted: hide = true sends deleted = false.
                hideApi.setAuthors(authors = ids, deleted = hide.not()).call()
            }
            true
        } catch (_: IOException) {
            //if fails, than put it in offline storage
            hideAuthorsOfflineDao.insertHiddenAuthors(entities)
            false
        }
        // After a successful call, any pending offline rows for these ids are removed, so
        // syncHidden does not replay a change that already went through.
        if (isSynced) {
            //in case of successful update remove from offline storage
            hideAuthorsOfflineDao.deleteHiddenAuthors(entities)
        }

        //update work details, so UI will change display mode for these works
        val works = userLibraryDao.getWorksByAuthors(userId, ids)
        val workIds = works.map { it.workId }

        val workDetails = detailsDao.getWorkDetails(workIds, userId)
        // Maps each workId to its library row. If a workId appears twice, associateBy keeps the
        // last row.
        val worksMap = works.associateBy { it.workId }

        val newValues =  ids.toSet()
        val newWorkDetails = workDetails.mapNotNull {
            // Detail rows with no matching library work are dropped and are not rewritten.
            val work = worksMap[it.workId] ?: return@mapNotNull null
            // Each author slot changes only if that slot's id is in this batch. For example,
            // hiding author 5 on a work with authorId 5 and coAuthorId 9 sets isAuthorHidden and
            // keeps the stored isCoAuthorHidden.
            it.copy(
                isAuthorHidden = if (newValues.contains(work.authorId)) hide else it.isAuthorHidden,
                isCoAuthorHidden = if (newValues.contains(work.coAuthorId)) hide else it.isCoAuthorHidden,
                isSecondCoAuthorHidden = if (newValues.contains(work.secondCoAuthorId)) hide else it.isSecondCoAuthorHidden
            )
        }
        // This write also runs when the server call failed, so the display reflects the change
        // while it waits in offline storage.
        detailsDao.insertWorkDetailsList(newWorkDetails)
    }

    override suspend fun getHiddenAuthors(
        page: Int, limit: Int
    ): Pair<List<HiddenAuthor>, Int> {
        val result = tooManyRequestsExecutor.execute(true) {
            hideApi.getAuthors(page = page, pageSize = limit).call()
        }
        // Every item is marked with true because this server list holds only hidden authors. The
        // second value is the server's total count, not the size of this page.
        return result.items.map { author ->
            HiddenAuthor(
                author.id,
                author.authorFio,
                author.authorUsername,
                author.addedTime,
                true,
            )
        } to result.count
    }

    override suspend fun hideSeries(series: List<Series<*>>, hide: Boolean) {
        hideSeriesById(series.map { it.id }, hide)
    }

    override suspend fun hideSeriesById(series: List<Int>, hide: Boolean) {
        series.chunked(100).forEach { ids -> hideSeriesByIdChunked(ids, hide) }
    }

    private suspend fun hideSeriesByIdChunked(ids: List<Int>, hide: Boolean) {
        if (!accountManager.isLoggedIn) {
            throw ServerError.AuthorizationRequired(
                message = "",
                call = "hideSeries"
            )
        }

        val userId = accountManager.userId
        val entities = ids.map { HiddenSeriesOfflineDb(userId, it, hide) }

        val isSynced = try {
            //second parameter takes the inverted value
            tooManyRequestsExecutor.execute(true) {
                hideApi.setSeries(series = ids, deleted = hide.not()).call()
            }
            true
        } catch (_: IOException) {
            //if fails, than put it in offline storage
            hideSeriesOfflineDao.insertHiddenSeries(entities)
            false
        }
        if (isSynced) {
            //in case of successful update remove from offline storage
            hideSeriesOfflineDao.deleteHiddenSeries(entities)
        }

        //update work details, so UI will change display mode for these works
        val workIds = userLibraryDao.getWorkIdsBySeries(userId, ids)

        val workDetails = detailsDao.getWorkDetails(workIds, userId)
        // Unlike authors, every detail row found for these series gets the same flag, with no
        // per-id check.
        val newWorkDetails = workDetails.map {
            it.copy(
                isSeriesHidden = hide
            )
        }
        detailsDao.insertWorkDetailsList(newWorkDetails)
    }

    override suspend fun getHiddenSeries(
        page: Int, limit: Int
    ): Pair<List<HiddenSeries>, Int> {
        val result = tooManyRequestsExecutor.execute(true) {
            hideApi.getSeries(page = page, pageSize = limit).call()
        }
        return result.items.map { series ->
            HiddenSeries(
                series.id,
                series.authorFio,
                series.title,
                series.addedTime,
                series.finishTime != null,
                true
            )
        } to result.count
    }

    /**
     * Replays the offline changes. Rows are split by their hide flag, and each group goes back
     * through hideAuthorsById or hideSeriesById. A successful call there deletes the offline rows,
     * and another IOException inserts them again. Authors are fully replayed before series, and an
     * exception other than IOException stops the rest.
     */
    override suspend fun syncHidden() {
        if (!accountManager.isLoggedIn) {
            throw ServerError.AuthorizationRequired(
                message = "",
                call = "syncHideInfo"
            )
        }
        val userId = accountManager.userId

        //sync authors
        val (hide, show) = hideAuthorsOfflineDao.getHiddenAuthors(userId).partition { it.hide }
        hide.map { it.authorId }.chunked(100).forEach { ids ->
            hideAuthorsById(ids, true)
        }
        show.map { it.authorId }.chunked(100).forEach { ids ->
            hideAuthorsById(ids, false)
        }

        //sync series
        val (hideSeries, showSeries) = hideSeriesOfflineDao.getHiddenSeries(userId).partition { it.hide }
        hideSeries.map { it.seriesId }.chunked(100).forEach { ids ->
            hideSeriesById(ids, true)
        }
        showSeries.map { it.seriesId }.chunked(100).forEach { ids ->
            hideSeriesById(ids, false)
        }
    }

    companion object
}
