/*
 * Refreshes the locally stored items of one series for the signed-in user. fetchSeriesItemsInfo
 * reads the series' stored rows from SeriesDao and requests fresh tiles for those works from
 * WorkDetailsApi through TooManyRequestsExecutor. It then writes the tiles back with
 * replaceSeriesItems. Each written row takes its series position from the matching stored row, so
 * the series must already be stored before this runs.
 */
package app.author.today.feature_view_series.data.repository

import app.author.today.converter.enums.netToDbWorkFormat
import app.author.today.converter.enums.netToDbWorkStatus
import app.author.today.converter.enums.netToWorkFormat
import app.author.today.converter.netToWorkPriceStatus
import app.author.today.core_shared_entities.entity.WorkPreview
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.word_details.dao.SeriesDao
import app.author.today.db.databases.word_details.entity.SeriesItemPreviewDataDb
import app.author.today.feature_view_series.domain.repository.SeriesRepository
import app.author.today.net.data.api.WorkDetailsApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.call
import app.author.today.net.processing.TooManyRequestsExecutor

internal class SeriesRepositoryImpl(
    private val worksApi: WorkDetailsApi,
    private val seriesDao: SeriesDao,
    private val libraryDao: UserLibraryDao,
    private val atAccountManager: AtAccountManager,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor
) : SeriesRepository {

    override suspend fun fetchSeriesItemsInfo(seriesId: Int) {
        val uid = atAccountManager.userId
        val seriesItems = seriesDao.getSeries(uid, seriesId)

        val workIds = seriesItems.map { it.workId }

        // Runs with needFeedback set to false, and null tiles are dropped, so a work the API does
        // not return gets no row in the write below.
        val workPreviewsNet = tooManyRequestsExecutor.execute(needFeedback = false) {
            worksApi.getWorkTiles(workIds).call()
        }.filterNotNull()

        // Turned into a set for the per-tile contains check below.
        val worksPurchased = libraryDao.getPurchasedWorks(uid, workIds).toSet()

        val workPreviews = workPreviewsNet.map {
            // The main author is always built with confirmed set to true; a co-author is added
            // only when its id is non-null, with missing name fields replaced by empty strings.
            WorkPreview(
                id = it.id,
                title = it.title, authors = listOfNotNull(
                    Author(it.authorId, it.authorFIO, it.authorUserName, true),
                    it.coAuthorId?.let { id -> Author(id, it.coAuthorFIO.orEmpty(), it.coAuthorUserName.orEmpty(), it.coAuthorConfirmed) },
                    it.secondCoAuthorId?.let { id -> Author(id, it.secondCoAuthorFIO.orEmpty(), it.secondCoAuthorUserName.orEmpty(), it.secondCoAuthorConfirmed) }
                ),
                coverUrl = it.coverUrl,
                discount = it.discount,
                price = it.price,
                isPurchased = worksPurchased.contains(it.id),
                isFinished = it.finished,
                isExclusive = it.isExclusive,
                format = it.format.netToWorkFormat(),
                status = it.status.netToWorkPriceStatus()
            )
        }

        // Keyed by work id so each tile can find its stored series number; if a work id repeats,
        // the last row wins.
        val workOrderNumbers = seriesItems.associateBy { it.workId }
        seriesDao.replaceSeriesItems(
            uid = uid,
            seriesId = seriesId,
            seriesItemsPreviews = workPreviewsNet.map {
                SeriesItemPreviewDataDb(
                    userId = uid,
                    seriesId = seriesId,
                    workId = it.id,
                    seriesWorkNumber = workOrderNumbers[it.id]!!.seriesWorkNumber,
                    title = it.title,
                    coverUrl = it.coverUrl,
                    authors = listOfNotNull(it.authorFIO, it.coAuthorFIO, it.secondCoAuthorFIO),
                    discount = it.discount,
                    price = it.price,
                    isExclusive = it.isExclusive,
                    isFinished = it.finished,
                    format = it.format.netToDbWorkFormat(),
                    status = it.status.netToDbWorkStatus()
                )
            }
        )
    }
}
