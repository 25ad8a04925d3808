/*
 * Builds a WorkDetails from the server's details and the user's meta info, stores the details
 * locally, and adds series tiles, recommendations, enums, genres and the profile. loadWorkDetails
 * and attachOrder share loadDetails, differing only in the order id sent. loadSettings fetches the
 * downloads list once and keeps it until clearCache, and exportWork streams a work file into a
 * caller-chosen URI. Each suspend call runs in runCatching, so failures come back as a failed
 * Result.
 */
package app.author.today.book_page_impl.data

import android.content.ContentResolver
import android.net.Uri
import app.author.today.book_page_api.domain.repository.WorkDetailsRepository
import app.author.today.converter.enums.netToWorkFormat
import app.author.today.converter.netToDomain
import app.author.today.converter.toWorkDetails
import app.author.today.converter.toWorkDetailsDb
import app.author.today.core_shared_entities.entity.Contest
import app.author.today.core_shared_entities.entity.Series
import app.author.today.core_shared_entities.entity.WorkPreview
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.converter.netToWorkPriceStatus
import app.author.today.core_shared_entities.entity.work.WorkDetails
import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.enum_use_cases_impl.data.EnumsRepository
import app.author.today.db.databases.word_details.dao.WorkDetailsDao
import app.author.today.net.data.api.model.work.WorkDetailsNet
import app.author.today.net.data.api.model.work.WorkTileViewViewModelNet
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.core_shared_entities.entity.work.WorkFileFormat
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.net.data.api.DownloadApi
import app.author.today.net.data.api.EnumsApi
import app.author.today.net.data.api.WorkDetailsApi
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.api.model.enums.DownloadNet
import app.author.today.net.exception.call
import app.author.today.profile.data.ProfileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WorkDetailsRepositoryImpl(
    private val worksApi: WorksApi,
    private val workDetailsApi: WorkDetailsApi,
    private val downloadApi: DownloadApi,
    private val enumsApi: EnumsApi,
    private val contentResolver: ContentResolver,
    private val enumsRepository: EnumsRepository,
    private val accountManager: AtAccountManager,
    private val genreRepository: GenreRepository,
    private val workDetailsDao: WorkDetailsDao,
    private val profileManager: ProfileManager,
) : WorkDetailsRepository {

    /**
     * null means not loaded yet; loadSettings fills it and clearCache resets it.
     */
    private var downloads: List<DownloadNet>? = null

    /**
     * Only the downloads list is cleared; stored work details stay in the database.
     */
    override fun clearCache() {
        downloads = null
    }

    override suspend fun loadWorkDetails(workId: Int): Result<WorkDetails> = loadDetails(workId, null)

    // The meta info carries the user's state (like, library, price); the details carry the page.
    private suspend fun loadDetails(workId: Int, orderId: Long?): Result<WorkDetails> = runCatching {
        // A null body becomes NoSuchElementException, which runCatching returns as a failure; the
        // meta request is then never made.
        val details = workDetailsApi.getWorkDetails(workId, orderId).call() ?: throw NoSuchElementException("work $workId")
        val meta = worksApi.getMetaInfo(workId).call()?.netToDomain() ?: throw NoSuchElementException("work $workId")
        // The row is stored before series, profile and enums are loaded, so a failure in those
        // still leaves it in the database.
        val stored = details.toWorkDetailsDb(accountManager.userId).also { workDetailsDao.insertWorkDetails(it) }
        // profile may be null; gifts count as enabled only when it is non-null and its
        // giftsEnabled is true.
        val profile = profileManager.getProfile()
        stored.toWorkDetails(
            meta, details.loadSeries(meta), details.recommendations.orEmpty().map { it.toPreview(meta) },
            stored.contests.map { (id, title) -> Contest(id, title) }, enumsRepository.getWorkForms(),
            genreRepository.findGenresByIds(meta.getGenreIds()), profile, details.orderStatusMessage,
            enumsRepository.getMarks().associateBy { it.id }, profile?.giftsEnabled == true
        )
    }

    // The series' works in the order the server lists them, each as its tile shows it.
    private suspend fun WorkDetailsNet.loadSeries(m: WorkMetaInfo): Series<WorkPreview>? = seriesId?.let { id ->
        val ids = seriesWorkIds.orEmpty()
        // An empty id list skips the tile request, and null tiles are dropped, so the series can
        // list fewer works than seriesWorkIds.
        val tiles = if (ids.isEmpty()) emptyList() else workDetailsApi.getWorkTiles(ids).call().orEmpty().filterNotNull()
        // A tile is marked purchased only when it is the loaded work itself and meta says it was
        // bought, so any other series or recommended work shows as not purchased.
        Series(id, seriesTitle.orEmpty(), tiles.map { it.toPreview(m) })
    }

    // A work's tile (a series' or a recommended work) as the page shows it.
    private fun WorkTileViewViewModelNet.toPreview(m: WorkMetaInfo) = WorkPreview(
        id = id, title = title,
        authors = listOfNotNull(
            Author(authorId, authorFIO, authorUserName, true),
            coAuthorId?.let { co -> Author(co, coAuthorFIO.orEmpty(), coAuthorUserName.orEmpty(), coAuthorConfirmed) },
            secondCoAuthorId?.let { co -> Author(co, secondCoAuthorFIO.orEmpty(), secondCoAuthorUserName.orEmpty(), secondCoAuthorConfirmed) }
        ),
        coverUrl = coverUrl, discount = discount, price = price,
        isPurchased = id == m.id && m.isPurchased, isFinished = finished, isExclusive = isExclusive,
        format = format.netToWorkFormat(), status = status.netToWorkPriceStatus()
    )

    /**
     * Fetches only while downloads is null; a null or failed response leaves it null, so the next
     * call tries again.
     */
    override suspend fun loadSettings(): Result<Unit> = runCatching {
        if (downloads == null) downloads = enumsApi.getDownloads().call()
    }

    // The server checks the order and records the purchase; the page then shows the state it gives.
    override suspend fun attachOrder(workId: Int, orderId: Long?): Result<WorkDetails> = loadDetails(workId, orderId)

    override suspend fun exportWork(
        workId: Int,
        workTitle: String,
        trial: Boolean,
        format: WorkFileFormat,
        outputUriRequest: (String) -> Uri?
    ): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) {
            // The format goes to the server as its enum ordinal, so reordering WorkFileFormat
            // constants changes the format requested.
            val body = downloadApi.downloadWorkFile(workId, format.ordinal, trial).call()
            // The name is the title, a dot and the extension, e.g. title Dawn with extension epub
            // gives Dawn.epub; the caller is asked only after the body arrives.
            val uri = outputUriRequest("$workTitle.${format.extension}")
            // use closes the body on every path, including when no URI was given and nothing is
            // written.
            body.use {
                if (uri != null) {
                    // A null output stream skips the copy without error; the stream is closed once
                    // copying ends.
                    contentResolver.openOutputStream(uri)?.use { output -> it.byteStream().copyTo(output) }
                }
            }
        }
    }
}
