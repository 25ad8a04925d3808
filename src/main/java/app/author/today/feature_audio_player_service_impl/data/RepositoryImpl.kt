/*
 * Serves the audio player with audiobook data, chapter positions, listening progress, statistics,
 * download settings and player settings. It works from the local chapter and user-library DAOs,
 * the network works API and the pending-operations and sync helpers, always scoped to the current
 * user id from the account manager. getWorkData returns a cold Flow that first emits what is
 * stored locally and then refetches from the network, which rewrites those same tables. Progress
 * is stored as a chapter percentage and turned into seconds with the chapter length. Player
 * settings are persisted through shared-preference delegates and mirrored into a StateFlow.
 */
package app.author.today.feature_audio_player_service_impl.data

import app.author.today.converter.getPrimaryAuthors
import app.author.today.converter.dbToChapterInfo
import app.author.today.converter.toDomain
import app.author.today.converter.netToDomain
import app.author.today.converter.toDbEntity
import app.author.today.converter.netToChapterInfo
import app.author.today.converter.toChapterInfoDb
import app.author.today.net.data.api.model.work.ChapterInfoNet
import kotlinx.coroutines.suspendCancellableCoroutine
import app.author.today.converter.enums.toAudioBookDownloadOptions
import app.author.today.converter.enums.toDbDownloadSetting
import app.author.today.core.extensions.currentInstant
import app.author.today.core.extensions.percentOf
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions
import app.author.today.core_shared_entities.entity.work.ChapterInfo
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.databases.user_library.dao.AudioBooksWithDownloadSettingsDao
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.dao.WorkReadTimeDao
import app.author.today.db.databases.user_library.entity.AudiobookWithDownloadSettingsDb
import app.author.today.db.databases.user_library.entity.WorkReadTimeDb
import app.author.today.feature_audio_player_service_api.data.AudioPlayerSettings
import app.author.today.feature_audio_player_service_api.data.contract.Repository
import app.author.today.feature_audio_player_service_api.data.entity.AudioBookData
import app.author.today.feature_audio_player_service_api.data.entity.ChapterData
import app.author.today.feature_audio_player_service_api.data.entity.LastProgressData
import app.author.today.feature_audio_player_service_impl.R
import app.author.today.feature_audio_player_service_impl.use_cases.contract.StartSyncAudioBook
import app.author.today.firebase_analytics_api.use_cases.SendFinishReadEventIfNeed
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.api.model.reader.WorkProgressOutputDataNet
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.call
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.net.use_cases.ServerTimeToLocal
import app.author.today.routing.startdestination.StartDestinationDataManager
import app.author.today.sync.PendingOperationsController
import app.author.today.sync.model.ChapterStatsModel
import app.author.today.sync.model.PendingOperationModel
import app.author.today.sync.sync.helpers.work.AudioChaptersFilesCheckHelper
import app.author.today.sync.sync.helpers.work.ReadingStatisticsHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.minus
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Implements Repository; every DAO call passes atAccountManager.userId, so data read and written
 * here belongs only to the currently signed-in user.
 */
@Suppress("DEPRECATION")
internal class RepositoryImpl(
    settingsDelegate: UserSharedPreferencesDelegate,
    private val userLibraryDao: UserLibraryDao,
    private val chapterDao: ChapterDao,
    private val worksApi: WorksApi,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor,
    private val startDestinationDataManager: StartDestinationDataManager,
    private val atAccountManager: AtAccountManager,
    private val audioChaptersFilesCheckHelper: AudioChaptersFilesCheckHelper,
    private val downloadSettingsDao: AudioBooksWithDownloadSettingsDao,
    private val startSyncAudioBook: StartSyncAudioBook,
    private val readingStatisticsHelper: ReadingStatisticsHelper,
    private val pendingOperationsController: PendingOperationsController,
    private val serverTimeToLocal: ServerTimeToLocal,
    private val messageManagerHolder: MessageManagerHolder,
    private val resourceProvider: ResourceProvider,
    private val workReadTimeDao: WorkReadTimeDao,
    private val sendFinishReadEventIfNeed: SendFinishReadEventIfNeed
) : Repository {

    companion object {
        /**
         * Playback speed used until the user saves another value.
         */
        private const val INITIAL_SPEED = 1f
        /**
         * Default forward skip step, in milliseconds.
         */
        private const val INITIAL_FORWARD_REWIND = 15_000L
        /**
         * Default backward skip step, in milliseconds.
         */
        private const val INITIAL_BACKWARD_REWIND = 15_000L
        /**
         * Fifteen seconds, used twice in getWorkData: as the margin by which the server timestamp
         * must be newer, and as the minimum position difference in the same chapter.
         */
        private const val OUTDATED_TIME = 15
    }

    /**
     * Persisted under the key "speed"; reading or assigning goes straight to user shared
     * preferences.
     */
    private var speed by settingsDelegate.FloatFieldDelegate("speed", INITIAL_SPEED)
    private var forwardRewindTime by settingsDelegate.LongFieldDelegate("forwardRewindTimeMs", INITIAL_FORWARD_REWIND)
    private var backwardRewindTime by settingsDelegate.LongFieldDelegate("backwardRewindTimeMs", INITIAL_BACKWARD_REWIND)

    /**
     * Seeded once from the stored preferences when the repository is built; within this class only
     * saveSettings changes it afterwards.
     */
    private val settingsState = MutableStateFlow(
        AudioPlayerSettings(
            speed = speed,
            forwardRewindMs = forwardRewindTime,
            backwardRewindMs = backwardRewindTime
        )
    )

    /**
     * Stamps the update with the current instant, which getWorkData later compares against the
     * server's update time.
     */
    override suspend fun saveProgress(workId: Int, chapterId: Int, progress: Double) {
        val userId = atAccountManager.userId
        userLibraryDao.updateReadProgress(
            userId = userId,
            workId = workId,
            lastReadTime = currentInstant(),
            lastChapterId = chapterId,
            lastChapterProgress = progress
        )

        // Runs only after the local write, so it sees the same chapter and progress that were just
        // saved.
        sendFinishReadEventIfNeed.send(workId, chapterId, progress)
    }

    /**
     * Reads back the stored position rather than taking one as an argument, so saveProgress must
     * run first for the newest value to be sent.
     */
    override suspend fun sendProgress(workId: Int) {
        val lastProgress =
            userLibraryDao.getWorkInfo(workId = workId, userId = atAccountManager.userId) ?: return
        val lastChapterId = lastProgress.lastChapterId ?: return
        val lastChapterProgress = lastProgress.lastChapterProgress
        // Non-audio chapters and entries that fail conversion are dropped, so
        // calculateOverallProgress only sees audio chapters.
        val chaptersInfo = chapterDao.getChapterInfos(workId = workId, userId = atAccountManager.userId)
            .mapNotNull { entity -> entity.dbToChapterInfo() }
            .filterIsInstance<ChapterInfo.AudioChapterInfo>()

        val totalProgress =
            calculateOverallProgress(lastChapterProgress, lastChapterId, chaptersInfo)
        val progressDeferred = WorkProgressOutputDataNet(
            workId = workId,
            chapterId = lastChapterId,
            workProgress = totalProgress,
            chapterProgress = lastProgress.lastChapterProgress
        )

        // Hands the update to the pending-operations controller instead of calling the API
        // directly.
        pendingOperationsController.execute(PendingOperationModel.UpdateProgress(progressDeferred))
    }


    override suspend fun getPrevChapterId(workId: Int, currentChapterId: Int): Int? {
        val userId = atAccountManager.userId

        // Returns the chapterId of whatever row getChapterLastModified yields for this chapter, or
        // null when there is none.
        return chapterDao.getChapterLastModified(
            workId = workId,
            chapterId = currentChapterId,
            userId = userId
        )?.chapterId
    }

    override suspend fun getChapterInfo(workId: Int, chapterId: Int): ChapterData? {
        val userId = atAccountManager.userId
        val chapter = chapterDao
            .getChapter(workId = workId, chapterId = chapterId, userId = userId)

        // Yields null when the row is missing, cannot be converted, or is not an audio chapter.
        return chapter?.let { it.dbToChapterInfo() }
            ?.let { info -> info as? ChapterInfo.AudioChapterInfo }
            ?.let { info -> toChapterData(info) }
    }

    override suspend fun getNextChapterId(workId: Int, currentChapterId: Int): Int? {
        val userId = atAccountManager.userId
        // Returns the chapterId of the row getChapterVersion yields for this chapter, or null when
        // there is none.
        return chapterDao.getChapterVersion(
            workId = workId,
            chapterId = currentChapterId,
            userId = userId
        )?.chapterId
    }


    override suspend fun updateDownloadOption(
        workId: Int,
        downloadOption: AudioBookDownloadOptions
    ) {

        // The new option is stored before the file check below runs.
        downloadSettingsDao.insert(
            AudiobookWithDownloadSettingsDb(
                userId = atAccountManager.userId,
                downloadSettings = downloadOption.toDbDownloadSetting(),
                workId = workId
            )
        )

        val workMetaInfo = userLibraryDao.getWorkInfo(
            workId = workId,
            userId = atAccountManager.userId
        )?.toDomain()

        // Both stay null for a work missing from the library, and the check helper receives them
        // as null.
        val lastChapterId = workMetaInfo?.lastChapterId
        val lastChapterProgress = workMetaInfo?.lastChapterProgress

        // Only available chapters reach the helper, in the order the DAO returns them.
        val chaptersInfo = chapterDao.getChapterInfos(
            workId = workId,
            userId = atAccountManager.userId
        ).asSequence()
            .filter { it.isAvailable }
            .mapNotNull { it.dbToChapterInfo() }
            .filterIsInstance<ChapterInfo.AudioChapterInfo>().toList()

        val fileToDownload = audioChaptersFilesCheckHelper.check(
            workId = workId,
            currentChapterId = lastChapterId,
            currentChapterProgress = lastChapterProgress,
            setting = downloadOption,
            availableChaptersSortedByOrder = chaptersInfo
        )

        // The sync and the message happen only when the check reports a change; otherwise changing
        // the option is silent.
        if (fileToDownload.hasChanges) {

            // Choosing NotDownload gives one string, and every other option gives the other.
            val message = when (downloadOption) {
                AudioBookDownloadOptions.NotDownload -> R.string.a
                else -> R.string.b
            }

            startSyncAudioBook.startSyncAudioBook(workId)

            messageManagerHolder.postMessage(resourceProvider.getString(message), false)
        }
    }

    override suspend fun getChapterFileNetUrl(workId: Int, chapterId: Int): String {
        // Runs through the rate-limit executor with true; a null result from call() raises
        // NullPointerException instead of returning an empty URL.
        return tooManyRequestsExecutor.execute(true) {
            worksApi.getAudiobookUrlPlayAudio(
                workId = workId,
                chapterId = chapterId
            ).call()!!.url
        }
    }

    override suspend fun saveStatistics(workId: Int, chapterId: Int, durationSeconds: Long) {
        // Read-modify-write: a missing row starts from zero totals, then the duration is added to
        // timeSec.
        val existing = workReadTimeDao.getReadTime(atAccountManager.userId, workId)
            ?: WorkReadTimeDb(atAccountManager.userId, workId, 0, 0)

        // durationSeconds is narrowed with toInt, so values beyond Int range wrap.
        workReadTimeDao.insertReadTime(
            existing.copy(timeSec = existing.timeSec + durationSeconds.toInt())
        )

        // The same duration is also recorded per chapter, kept as Long here.
        readingStatisticsHelper.saveReadingStatistics(
            workId = workId,
            chapterReadingStatistics = ChapterStatsModel(chapterId = chapterId, readingTime = durationSeconds)
        )
    }

    override suspend fun getProgressSecond(workId: Int, chapterId: Int): Int {
        // Yields 0 when the work is unknown, when the saved chapter is a different one, or when
        // the chapter row is missing.
        return with(userLibraryDao.getWorkInfo(userId = atAccountManager.userId, workId = workId) ?: return 0) {
            if (lastChapterId != chapterId || lastChapterId == null) {
                return@with 0
            }

            (chapterDao.getChapter(chapterId = chapterId, workId = workId, userId = atAccountManager.userId)
                ?.run { dbToChapterInfo() }
                ?.run { (length / 100.0 * lastChapterProgress) } ?: 0.0).roundToInt()
        }
    }

    /**
     * Despite returning nothing, it only queues a reading-stats sync; results arrive through
     * whatever that operation writes.
     */
    override suspend fun loadLastProgress() {
        pendingOperationsController.execute(PendingOperationModel.SyncReadingStats)
    }

    /**
     * Эмитит в первый раз локальный WorkInfo и его главы,
     * а во второй  - интернет. На вход принимает воркайди открываемой книги
     * и то играет ли сейчас аудио попроигрыватель
     */
    override suspend fun getWorkData(
        workId: Int,
        currentWorkIsPlaying: Boolean
    ): Flow<Pair<AudioBookData, LastProgressData?>> {
        // Runs when getWorkData is called, not when the flow is collected, so the work id is saved
        // even if nobody collects.
        startDestinationDataManager.saveWorkId(workId)

        return flow {
            // Each collection reruns these queries, since flow is cold.
            val localChaptersData = chapterDao.getChapterInfos(workId = workId, userId = atAccountManager.userId)
                .mapNotNull { entity -> entity.dbToChapterInfo() }
                .filterIsInstance<ChapterInfo.AudioChapterInfo>()

            val localWorkData = userLibraryDao.getWorkInfo(workId = workId, userId = atAccountManager.userId)
                ?.toDomain()

            // The local emission is skipped when there are no audio chapters or no library entry,
            // so a first-time open emits only the network result.
            if (localChaptersData.isNotEmpty() && localWorkData != null) {
                val localAudioBookData = createAudioBookData(localWorkData, localChaptersData)
                emit(localAudioBookData to localWorkData.lastChapterId?.let { lastChapterId ->
                    localChaptersData.firstOrNull { it.id == lastChapterId && it.isAvailable }
                        ?.run {
                            // Local progress is trusted as-is, so needRequestUpdate is false; a
                            // saved chapter that is unavailable gives null progress.
                            LastProgressData(
                                chapterId = id,
                                progressSeconds = toChapterPosition(
                                    localWorkData.lastChapterProgress,
                                    length
                                ),
                                needRequestUpdate = false
                            )
                        }
                }
                )
            }

            // Any error from these calls reaches the collector after the local emission; both
            // loaders also overwrite the local tables.
            val netWork = tooManyRequestsExecutor.execute(true) { loadWorkFromNetwork(workId) }

            val netChapters =
                tooManyRequestsExecutor.execute(true) { loadChaptersFromNetwork(workId) }

            // Anonymous users never get a network position.
            val lastProgressData =
                if (atAccountManager.isLoggedIn) {
                    netWork.lastChapterId?.let { lastChapterId ->
                        netChapters.firstOrNull { it.id == lastChapterId && it.isAvailable }
                    }?.let { chapter ->
                        val localProgress =
                            toChapterPosition(localWorkData?.lastChapterProgress, chapter.length)
                        // Example: a 400-second chapter at 37.5 percent gives 150 seconds.
                        val remoteProgress =
                            toChapterPosition(netWork.lastChapterProgress, chapter.length)

                        val localUpdateTime = localWorkData?.lastUpdateTime
                        val remoteUpdateTime = netWork.lastUpdateTime

                        // Сетевой прогресс берём, только если он заметно новее локального
                        if (localUpdateTime != null && remoteUpdateTime != null &&
                            serverTimeToLocal.toLocalTime(remoteUpdateTime)
                                .minus(OUTDATED_TIME, DateTimeUnit.SECOND) > localUpdateTime
                        ) {
                            val localChapterId = localWorkData?.lastChapterId
                            // Example: local 12:00:00 at 100 s and remote 12:00:20 at 110 s in the
                            // same chapter. The timestamp passes, since 12:00:05 is later than
                            // 12:00:00, but the 10-second gap is not over 15, so no update is
                            // offered.
                            if (localChapterId == null
                                || chapter.id != localChapterId
                                || abs(localProgress - remoteProgress) > OUTDATED_TIME
                            ) {
                                LastProgressData(
                                    chapterId = chapter.id,
                                    progressSeconds = toChapterPosition(
                                        netWork.lastChapterProgress,
                                        chapter.length
                                    ),
                                    needRequestUpdate = true
                                )
                            } else {
                                // Same chapter and a close position: the local playback position
                                // is kept.
                                null
                            }
                        } else {
                            // A missing timestamp on either side, including no local entry, or a
                            // remote time not newer than the margin, also gives null.
                            null
                        }
                    }
                } else {
                    null
                }
            // Always emitted, even when progress is null, so the UI gets the fresh metadata.
            emit(createAudioBookData(netWork, netChapters) to lastProgressData)
        }
    }

    override suspend fun saveSettings(settings: AudioPlayerSettings) {
        speed = settings.speed
        forwardRewindTime = settings.forwardRewindMs
        backwardRewindTime = settings.backwardRewindMs
        // Preferences are written first, then the state is pushed, so loadSettings collectors see
        // the change.
        settingsState.value = settings
    }

    override suspend fun loadSettings(): StateFlow<AudioPlayerSettings> = settingsState

    override suspend fun loadStoredSettings(): AudioPlayerSettings {
        // Reads the preference values directly instead of the StateFlow snapshot.
        return AudioPlayerSettings(speed, forwardRewindTime, backwardRewindTime)
    }

    /**
     * Copies the same fields, in the same order, as the chapter mapping in createAudioBookData.
     */
    private fun toChapterData(chapter: ChapterInfo.AudioChapterInfo) =
        ChapterData(chapter.id, chapter.length, chapter.title, chapter.isAvailable)

    private fun createAudioBookData(
        workData: WorkMetaInfo,
        chaptersData: List<ChapterInfo.AudioChapterInfo>
    ) = AudioBookData(
        id = workData.id,
        workTitle = workData.title,
        authors = workData.getPrimaryAuthors().joinToString(transform = AuthorFioSelector),
        coverUrl = workData.coverUrl,
        userIsAuthor = listOf(
            workData.authorId,
            workData.coAuthorId,
            workData.secondCoAuthorId
        ).contains(atAccountManager.userId),
        priceStatus = workData.status,
        price = workData.price,
        discount = workData.discount,
        isPurchased = workData.isPurchased,
        inLibraryStatus = workData.inLibraryState,
        chapters = chaptersData.map { chapter ->
            chapter.run { ChapterData(id, length, title, isAvailable) }
        },
    )

    /**
     * Treats progress as a percentage of the chapter length and rounds to whole seconds; a null
     * progress gives 0.
     */
    private fun toChapterPosition(lastChapterProgress: Double?, chapterLengthSeconds: Int) =
        ((lastChapterProgress ?: 0.0) / 100 * chapterLengthSeconds).roundToInt()

    override suspend fun getDownloadOption(
        workId: Int
    ): AudioBookDownloadOptions {
        // A work with no stored setting reports NotDownload.
        return downloadSettingsDao.getDownloadSettings(
            userId = atAccountManager.userId,
            workId = workId
        )?.toAudioBookDownloadOptions() ?: AudioBookDownloadOptions.NotDownload
    }

    private fun calculateOverallProgress(
        chapterProgress: Double,
        chapterId: Int,
        chaptersInfo: List<ChapterInfo.AudioChapterInfo>
    ): Double {
        // An unknown chapter gives 0.0 instead of failing.
        val chapterIndex = chaptersInfo.indexOfFirst { it.id == chapterId }
        if (chapterIndex < 0) return 0.0
        val chapterInfo = chaptersInfo[chapterIndex]

        // Each length counts as at least 1, so the total is never zero and zero-length chapters
        // still weigh something.
        val totalSeconds = chaptersInfo.sumOf { it.length.coerceAtLeast(1) }

        // Chapters before the current one count in full, and the current one contributes percentOf
        // its length by chapterProgress. Example: lengths 100, 200 and 300 with the third current
        // give 300 seconds before it, out of 600.
        val totalListened = chaptersInfo
            .take(chapterIndex)
            .sumOf { it.length.coerceAtLeast(1) } +
                percentOf(chapterInfo.length.coerceAtLeast(1), chapterProgress)

        // Clamped to the range 0.0 to 1.0, a fraction of the whole book.
        return ((totalListened / totalSeconds).coerceAtMost(1.0)).coerceAtLeast(0.0)
    }

    // Loads the work meta info from the network and stores it in the user library.
    private suspend fun loadWorkFromNetwork(workId: Int): WorkMetaInfo {
        // A null response body raises NullPointerException.
        val netWork = worksApi.getMetaInfo(workId = workId).call()!!
        val work = netWork.netToDomain()
        // The entry is stored with the current instant as its time.
        userLibraryDao.insert(
            work.toDbEntity(atAccountManager.userId, currentInstant())
        )
        return work
    }

    private suspend fun loadChaptersFromNetwork(workId: Int) =
        suspendCancellableCoroutine<List<ChapterInfoNet>> { pendingCall ->
            val stackTrace = Thread.currentThread().stackTrace
            // The callback-based call is wrapped so that the coroutine suspends until the callback
            // resumes pendingCall.
            worksApi.getAudiobookContent(workId).also {
                it.enqueue(
                    ChapterInfoNetCallback(
                        it.request().url.toString(),
                        stackTrace,
                        pendingCall,
                        it
                    )
                )
            }
        }.map {
            // Non-audio chapters are dropped here, so they are neither stored nor returned.
            it.netToChapterInfo()
        }.filterIsInstance<ChapterInfo.AudioChapterInfo>().also { listAudio ->
            chapterDao.insertChaptersInfo(
                listAudio.map {
                    // Rows are stored for the current user, so later local reads in getWorkData
                    // see them.
                    it.toChapterInfoDb(atAccountManager.userId)
                }
            )
        }
}
