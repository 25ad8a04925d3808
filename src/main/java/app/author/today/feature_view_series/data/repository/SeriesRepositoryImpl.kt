package app.author.today.feature_view_series.data.repository

import app.author.today.converter.enums.netToDbWorkFormat
import app.author.today.converter.enums.netToDbWorkStatus
import app.author.today.converter.enums.netToWorkFormat
import app.author.today.converter.netToWorkPriceStatus
import app.author.today.core_shared_entities.entity.WorkPreview
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.word_details.dao.SeriesDao
import app.author.today.db.databases.word_details.entity.SeriesItemPreviewDataDb
import app.author.today.feature_view_series.domain.repository.SeriesRepository
import app.author.today.net.data.api.WorkDetailsApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.call
import app.author.today.net.processing.TooManyRequestsExecutor

class SeriesRepositoryImpl(
    private val worksApi: WorkDetailsApi,
    private val seriesDao: SeriesDao,
    private val libraryDao: UserLibraryDao,
    private val atAccountManager: AtAccountManager,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor
) : SeriesRepository {

    override suspend fun updateSeriesItemsInfo(seriesId: Int) {
        val uid = atAccountManager.userId
        // The stored rows for this user and series supply both the work ids to refresh and each
        // work's position in the series, which the network tiles do not carry.
        val seriesItems = seriesDao.getSeries(uid, seriesId)

        val workIds = seriesItems.map { it.workId }

        val workPreviewsNet = tooManyRequestsExecutor.execute(useScheduler = false) {
            worksApi.getWorkTiles(workIds).call()
        }

        // Converted to a set so each purchase check below is a membership lookup rather than a
        // list scan.
        val worksPurchased = libraryDao.getPurchasedWorks(uid, workIds).toSet()

        val workPreviews = workPreviewsNet.map {
            WorkPreview(
                workId = it.id,
                title = it.title, authorsFIO = listOf(it.authorFIO, it.coAuthorFIO, it.secondCoAuthorFIO),
                thumbnailUrl = it.coverUrl,
                formattedPriceString = it.discount,
                price = it.price,
                isPurchased = worksPurchased.contains(it.id),
                isCompleted = it.finished,
                isExclusive = it.isExclusive,
                format = netToWorkFormat(it.format),
                status = netToWorkPriceStatus(it.status)
            )
        }

        // If the same work id appears twice in the stored rows, the last one's order number wins.
        val workOrderNumbers = seriesItems.associateBy { it.workId }
        seriesDao.replaceSeriesItems(
            uid = uid,
            seriesId = seriesId,
            seriesItemsPreviews = workPreviewsNet.map {
                SeriesItemPreviewDataDb(
                    ownerId = uid,
                    seriesId = seriesId,
                    workId = it.id,
                    seriesWorkNumber = workOrderNumbers[it.id]!!.seriesWorkNumber,
                    title = it.title,
                    coverUrl = it.coverUrl,
                    authorsFIO = listOf(it.authorFIO, it.coAuthorFIO, it.secondCoAuthorFIO),
                    discount = it.discount,
                    price = it.price,
                    isExclusive = it.isExclusive,
                    isCompleted = it.finished,
                    format = it.format.netToDbWorkFormat(),
                    status = it.status.netToDbWorkStatus()
                )
            }
        )
    }
}
