package app.author.today.book_page_impl.data

import android.content.ContentResolver
import android.net.Uri
import app.author.today.book_page_api.domain.repository.WorkDetailsRepository
import app.author.today.converter.enums.dbToPrivacyDownloads
import app.author.today.converter.enums.netToDbPrivacyDownloads
import app.author.today.converter.enums.netToWorkFormat
import app.author.today.converter.netToDomain
import app.author.today.core_shared_entities.entity.Series
import app.author.today.core_shared_entities.entity.WorkGalleryImage
import app.author.today.core_shared_entities.entity.WorkPreview
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.converter.netToWorkPriceStatus
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.enums.WorkFormEntity
import app.author.today.core_shared_entities.entity.work.LinkedWork
import app.author.today.core_shared_entities.entity.work.PrivacyDownloads
import app.author.today.core_shared_entities.entity.work.WorkDetails
import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.enum_use_cases_impl.data.EnumsRepository
import app.author.today.net.data.api.model.work.WorkDetailsNet
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.core_shared_entities.entity.work.WorkFileFormat
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.net.data.api.DownloadApi
import app.author.today.net.data.api.EnumsApi
import app.author.today.net.data.api.WorkDetailsApi
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.api.model.enums.DownloadNet
import app.author.today.net.exception.call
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
) : WorkDetailsRepository {

    private var downloads: List<DownloadNet>? = null

    override fun clearCache() {
        downloads = null
    }

    override suspend fun loadWorkDetails(workId: Int): Result<WorkDetails> = loadDetails(workId, null)

    // The meta info carries the user's state (like, library, price); the details carry the page.
    private suspend fun loadDetails(workId: Int, orderId: Long?): Result<WorkDetails> = runCatching {
        val details = workDetailsApi.getWorkDetails(workId, orderId).call() ?: throw NoSuchElementException("work $workId")
        val meta = worksApi.getMetaInfo(workId).call()?.netToDomain() ?: throw NoSuchElementException("work $workId")
        details.toWorkDetails(meta, enumsRepository.getWorkForms(), details.loadSeries(meta), enumsRepository.getMarks())
    }

    // The series' works in the order the server lists them, each as its tile shows it.
    private suspend fun WorkDetailsNet.loadSeries(m: WorkMetaInfo): Series<WorkPreview>? = seriesId?.let { id ->
        val ids = seriesWorkIds.orEmpty()
        val tiles = if (ids.isEmpty()) emptyList() else workDetailsApi.getWorkTiles(ids).call().orEmpty().filterNotNull()
        Series(id, seriesTitle.orEmpty(), tiles.map {
            WorkPreview(
                id = it.id, title = it.title,
                authors = listOfNotNull(
                    Author(it.authorId, it.authorFIO, it.authorUserName, true),
                    it.coAuthorId?.let { co -> Author(co, it.coAuthorFIO.orEmpty(), it.coAuthorUserName.orEmpty(), it.coAuthorConfirmed) },
                    it.secondCoAuthorId?.let { co -> Author(co, it.secondCoAuthorFIO.orEmpty(), it.secondCoAuthorUserName.orEmpty(), it.secondCoAuthorConfirmed) }
                ),
                coverUrl = it.coverUrl, discount = it.discount, price = it.price,
                isPurchased = it.id == m.id && m.isPurchased, isFinished = it.finished, isExclusive = it.isExclusive,
                format = it.format.netToWorkFormat(), status = it.status.netToWorkPriceStatus()
            )
        })
    }

    private fun WorkDetailsNet.toWorkDetails(m: WorkMetaInfo, forms: List<WorkFormEntity>, series: Series<WorkPreview>?, allMarks: List<MarkEntity>): WorkDetails {
        val userIsAuthor = accountManager.userId.let { it == m.authorId || it == m.coAuthorId || it == m.secondCoAuthorId }
        return WorkDetails(
            id = m.id, title = m.title,
            authorsAndHiddenInfo = listOfNotNull(m.authorFIO, m.coAuthorFIO, m.secondCoAuthorFIO),
            coverUrl = m.coverUrl,
            form = forms.find { it.matchesMetaInfoForm(m.workForm) } ?: WorkFormEntity(m.workForm, m.workForm, m.workForm),
            series = series,
            isSeriesHidden = isSeriesHidden == true, seriesWorkNumber = m.seriesOrder,
            contests = contests.orEmpty().map { it.title },
            genres = genreRepository.findGenresByIds(listOfNotNull(m.genreId, m.firstSubGenreId, m.secondSubGenreId)),
            annotation = annotation, authorNotes = authorNotes,
            likesCount = m.likeCount, rewardsCount = m.rewardCount, collectionCount = m.collectionCount,
            commentsCount = m.commentCount, reviewCount = reviewCount, textLength = m.textLength,
            tags = tags.orEmpty(), isOnlyAdult = m.adultOnly, isExclusive = isExclusive,
            isAtRecommended = aTRecommendation == true, isFinished = m.isFinished, finishDate = m.finishTime,
            isLiked = m.userLikeId != 0, lastModification = m.lastModificationTime,
            inLibraryState = m.inLibraryState, workPriceStatus = m.status, isPurchased = m.isPurchased,
            buyGiftAvailable = false, orderMessage = orderStatusMessage, price = m.price, discount = m.discount,
            isDraft = m.isDraft, canEdit = userIsAuthor, canModerate = false,
            allowDownload = allowDownload == true,
            privacyDownloads = privacyDownloads?.netToDbPrivacyDownloads()?.dbToPrivacyDownloads() ?: PrivacyDownloads.Disable,
            downloadErrorMessage = downloadErrorMessage, images = galleryImageNets.orEmpty().map { WorkGalleryImage(it.id, it.caption, it.url, it.height, it.width) },
            bookTrailerVideoUrl = booktrailerVideoUrl, rewardsEnabled = m.rewardsEnabled, isTTSAvailable = m.enableTTS,
            formWithChapters = chapters.orEmpty().size > 1, promoFragment = promoFragment, userIsAuthor = userIsAuthor,
            recommendations = recommendations.orEmpty().map { it.title }, format = m.format, reciter = m.reciter,
            linkedWork = linkedWork?.let { LinkedWork(it.id, it.title, it.format.netToWorkFormat()) },
            marks = marks.orEmpty().mapNotNull { id -> allMarks.firstOrNull { it.id == id } },
        )
    }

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
            val body = downloadApi.downloadWorkFile(workId, format.ordinal, trial).call()
            val uri = outputUriRequest("$workTitle.${format.extension}")
            body.use {
                if (uri != null) {
                    contentResolver.openOutputStream(uri)?.use { output -> it.byteStream().copyTo(output) }
                }
            }
        }
    }
}
