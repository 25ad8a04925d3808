/*
 * Builds the library screen's view of a user's works from local database tables, and keeps the
 * library filter settings and status changes. Works are split into audiobooks and e-books. E-books
 * are matched with reader statistics and stored chapter counts; audiobooks are matched with their
 * download settings and audio chapters. Each of these is fetched in one batched query per list,
 * and getStatAndProgress then turns each work into a sync status and a percent. Settings and the
 * education flag live in user preferences, while marks are fetched once and kept in memory. Status
 * changes are written to an offline table, sent to the server when a network is present, and then
 * written to the user library table.
 */
package app.author.today.library.data.repository

import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.converter.dbToChapterInfo
import app.author.today.converter.enums.toAudioBookDownloadOptions
import app.author.today.converter.enums.toDbWorkInLibraryState
import app.author.today.core.extensions.partOf
import app.author.today.core.extensions.ratioOf
import app.author.today.core.media.PersistenceCacheImagesWorker
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions
import app.author.today.core_shared_entities.entity.work.ChapterInfo
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.databases.enums.dao.WorkFormDao
import app.author.today.db.databases.enums.mappers.toWorkFormEntity
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.db.databases.reader_stats.entity.ReaderStatsWithChaptersDb
import app.author.today.db.databases.user_library.dao.AudioBooksWithDownloadSettingsDao
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.dao.WorkWithOfflineStatusDao
import app.author.today.db.databases.user_library.entity.AudiobookWithDownloadSettingsDb
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.db.databases.user_library.entity.WorkWithOfflineStatusDb
import app.author.today.db.databases.user_library.entity.enums.AudioBooksDownloadSettingDb
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.enums_use_cases_api.GetMarks
import app.author.today.library.data.converters.toWorkLibraryInfoFromDb
import app.author.today.library.domain.entity.LibrarySettings
import app.author.today.library.domain.entity.SyncStatus
import app.author.today.library.domain.entity.WorkLibraryInfo
import app.author.today.library.domain.repository.LibraryRepository
import app.author.today.net.data.api.LibraryApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.enums.WorkFormEntity
import app.author.today.net.data.network.NetworkChecker
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.sync.SyncController
import app.author.today.sync.model.SettingsModel
import app.author.today.sync.sync.isStateEnabledInSettings
import app.author.today.sync.sync.helpers.library.WorksInLibraryStatusUpdateHelper
import app.author.today.sync.sync.helpers.work.AudioChaptersFilesCheckHelper
import app.author.today.work_use_cases.domain.ResetDownloadSettingIfNeed
import io.github.aakira.napier.Napier
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.math.ceil
import kotlin.math.min

/**
 * Реалізація репозиторію бібліотеки.
 * Відповідає за збір інформації про роботи для відображення в бібліотеці,
 * а також керує налаштуваннями фільтрів та статусами робіт у бібліотеці.
 */
internal class LibraryRepositoryImpl(
    prefs: UserSharedPreferencesDelegate,
    private val userLibraryDao: UserLibraryDao,
    private val readerStatsDao: ReaderStatsDao,
    private val chapterDao: ChapterDao,
    private val downloadSettingsDao: AudioBooksWithDownloadSettingsDao,
    private val audioChaptersFilesCheckHelper: AudioChaptersFilesCheckHelper,
    private val resetDownloadSettingIfNeed: ResetDownloadSettingIfNeed,
    private val formsDao: WorkFormDao,
    private val accountManager: AtAccountManager,
    private val syncController: SyncController,
    private val networkChecker: NetworkChecker,
    private val workWithOfflineStatusDao: WorkWithOfflineStatusDao,
    private val libraryApi: LibraryApi,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor,
    private val workManager: RemoteWorkManager,
    private val workCoverFile: WorkCoverFile,
    private val getMarks: GetMarks,
) : LibraryRepository {

    /**
     * Кеш маркувань робіт.
     * Завантажується один раз при першому зверненні.
     */
    private lateinit var marks: Map<Int, MarkEntity>

    /**
     * Налаштування фільтрів бібліотеки, збережені у SharedPreferences у вигляді JSON.
     */
    private var settings: LibrarySettings by prefs.StringFieldDelegate<LibrarySettings>(
        "library_filter_settings",
        { settings -> Json.encodeToString(settings) },
        { json ->
            json?.let { Json.decodeFromString<LibrarySettings?>(it) }
                ?: throw SettingsWasNotInitializedException
        },
    )

    /**
     * Прапорець, що вказує чи вже показувалася користувачу інструкція (education) по бібліотеці.
     */
    private var educationShown: Boolean by prefs.BooleanFieldDelegate("library_education_shown", false)

    /**
     * Повертає true, якщо інструкцію користувачу ще не показували.
     */
    override suspend fun isEducationNeeded(): Boolean = educationShown.not()

    /**
     * Помічає, що інструкцію вже показано.
     */
    override suspend fun markEducationShown() {
        // The stored flag means shown, while isEducationNeeded returns its negation, which is true
        // while the instruction is still pending.
        educationShown = true
    }

    /**
     * Збирає [WorkLibraryInfo] для всіх робіт у бібліотеці користувача.
     * Статистика, глави та налаштування завантаження отримуються пакетними запитами.
     */
    override suspend fun getWorkLibraryInfoCard(): List<WorkLibraryInfo> {
        // Marks must be loaded before mapping, because the mapping below reads the lateinit field
        // directly.
        loadMarksIfNeed()

        // The user id is read from the account manager on every getUserId call rather than
        // captured once.
        val works = userLibraryDao.getUserLibraryForUi(getUserId())
        // Every work whose format is not Audiobook lands in the e-book list, so only audiobook ids
        // reach the download-setting and audio-chapter queries.
        val (audioBooks, eBooks) = works.partition { it.format == WorkFormatDb.Audiobook }
        val audioWorkIds = audioBooks.map { it.workId }
        val eBooksWorkIds = eBooks.map { it.workId }

        // The settings may be null; resolveSyncStatus then falls back to its chapter-count rule.
        val syncSettings = syncController.getSettings(getUserId())

        // Keyed by work id, so getStatAndProgress can look up each e-book in constant time; works
        // with no stats row are absent and count as 0% progress.
        val readerStatsByBookId = readerStatsDao.getReaderStatsWithChaptersByWorkIds(
            workIds = eBooksWorkIds,
            userId = getUserId(),
        ).associateBy { it.statsDb.workId }

        // Works with no count row are absent from this map and are treated as having 0 stored
        // chapters.
        val chaptersCountByBookById = chapterDao.getAvailableChapterCount(
            workIds = eBooksWorkIds,
            userId = getUserId(),
        ).associate { it.workId to it.chaptersCount }

        val downloadSettingsMap = downloadSettingsDao
            .getDownloadSettingsByWorkIds(
                workIds = audioWorkIds,
                userId = getUserId(),
            )
            .filter {
                // Only full and unlistened download settings are kept, so any other setting is
                // missing from the map and later defaults to NotDownload.
                it.downloadSettings == AudioBooksDownloadSettingDb.DownloadFull ||
                        it.downloadSettings == AudioBooksDownloadSettingDb.DownloadUnlistened
            }.associateBy { it.workId }

        // Chapters are kept only when they are audio and the converter produced an
        // AudioChapterInfo, then grouped by work for per-work lookup.
        val audioChaptersByWorkIds = chapterDao
            .getAudioChaptersInfo(
                workIds = audioWorkIds,
                userId = getUserId(),
            ).filter { it.isAudio }
            .map { it.dbToChapterInfo() }
            .filterIsInstance<ChapterInfo.AudioChapterInfo>()
            .groupBy { it.workId }

        // Output order follows the DAO result order, one entry per work row.
        return works.map { db ->
            val (stat, progress) = getStatAndProgress(
                db,
                readerStatsByBookId,
                syncSettings,
                chaptersCountByBookById,
                downloadSettingsMap,
                audioChaptersByWorkIds,
            )
            // The shared marks map is passed to every card.
            db.toWorkLibraryInfoFromDb(
                syncState = stat,
                readPercent = progress,
                marks = marks,
            )
        }
    }

    /**
     * Отримує поточні налаштування бібліотеки.
     * Якщо налаштування не збережені або некоректні, зберігає та повертає значення за замовчуванням.
     */
    override suspend fun getLibrarySettings(): LibrarySettings {
        // The default form is the first active form flagged as "any", or a built-in "any" form
        // with empty titles when none is active.
        val defaultFormats = formsDao.getAllActive().map { it.toWorkFormEntity() }.firstOrNull { it.isAny }
            ?: WorkFormEntity(value = "any", title = "", mobileTitle = "")
        // Each read of settings goes through the preference delegate and decodes the stored JSON
        // again.
        return try {
            // A missing required filter throws IllegalArgumentException, which the generic catch
            // below turns into stored defaults.
            requireNotNull(settings.filterByShelf)
            requireNotNull(settings.filterByFinishedStatus)
            requireNotNull(settings.filterByForm)
            requireNotNull(settings.filterByFormat)
            requireNotNull(settings.sortingForReadStatus)
            // Reached only when all five required fields are non-null.
            settings
        } catch (e: SettingsWasNotInitializedException) {
            // Thrown by the delegate's decoder when nothing is stored yet; defaults are saved, so
            // the next read finds them.
            LibrarySettings(filterByForm = defaultFormats).also { settings = it }
        } catch (exception: Exception) {
            // Decoding errors and missing fields are logged and then replaced by defaults in the
            // same way as an empty store.
            Napier.e("", exception)
            LibrarySettings(filterByForm = defaultFormats).also { settings = it }
        }
    }

    /**
     * Отримує інформацію про конкретні роботи за їх ID, підставляючи переданий статус бібліотеки.
     */
    override suspend fun getWorkLibraryInfos(
        workIds: Set<Int>,
        status: WorkLibraryStatus,
    ): List<WorkLibraryInfo> {
        // Same assembly as getWorkLibraryInfoCard, but limited to the given ids.
        loadMarksIfNeed()

        // Ids that are not in the user's library produce no row and so no result.
        val works = userLibraryDao.getUserLibrary(getUserId(), workIds.toList())
        val (audioBooks, eBooks) = works.partition { it.format == WorkFormatDb.Audiobook }
        val audioWorkIds = audioBooks.map { it.workId }
        val eBooksWorkIds = eBooks.map { it.workId }

        val readerStatsByBookId = readerStatsDao.getReaderStatsWithChaptersByWorkIds(
            workIds = eBooksWorkIds,
            userId = getUserId(),
        ).associateBy { it.statsDb.workId }

        val chaptersCountByBookById = chapterDao.getAvailableChapterCount(
            workIds = eBooksWorkIds,
            userId = getUserId(),
        ).associate { it.workId to it.chaptersCount }

        val syncSettings = syncController.getSettings(getUserId())

        val downloadSettingsMap = downloadSettingsDao
            .getDownloadSettingsByWorkIds(
                workIds = audioWorkIds,
                userId = getUserId(),
            )
            .filter {
                it.downloadSettings == AudioBooksDownloadSettingDb.DownloadFull ||
                        it.downloadSettings == AudioBooksDownloadSettingDb.DownloadUnlistened
            }.associateBy { it.workId }

        val audioChaptersByWorkIds = chapterDao
            .getAudioChaptersInfo(
                workIds = audioWorkIds,
                userId = getUserId(),
            ).filter { it.isAudio }
            .map { it.dbToChapterInfo() }
            .filterIsInstance<ChapterInfo.AudioChapterInfo>()
            .groupBy { it.workId }

        return works.map { db ->
            val workDb = db.copy(inLibraryState = status.toDbWorkInLibraryState())
            val (stat, progress) = getStatAndProgress(
                workDb,
                readerStatsByBookId,
                syncSettings,
                chaptersCountByBookById,
                downloadSettingsMap,
                audioChaptersByWorkIds,
            )
            // The copied row, not the stored one, is mapped, so the returned status matches the
            // argument.
            workDb.toWorkLibraryInfoFromDb(
                syncState = stat,
                readPercent = progress,
                marks = marks,
            )
        }
    }

    /**
     * Оновлює налаштування відображення та фільтрації бібліотеки.
     */
    override fun updateSettings(librarySettings: LibrarySettings) {
        // Encoding or writing errors are logged and swallowed, so the previous stored settings
        // stay in place.
        try {
            settings = librarySettings
        } catch (exception: Exception) {
            Napier.e("", exception)
        }
    }

    /**
     * Оновлює статус бібліотеки (наприклад, додавання у віш-лист) для набору робіт.
     */
    override suspend fun updateLibraryStatuses(
        workIds: Set<Int>,
        state: WorkLibraryStatus,
        addedToLibraryTime: Instant,
    ) {
        // A null network type means offline; this is checked before the login check and is used
        // only for the server push.
        val isOnline = networkChecker.getNetworkType() != null

        val userId = accountManager.userId
        // Logged-out users get no changes at all: nothing is queued, pushed or saved.
        if (accountManager.isLoggedIn.not()) return
        val libState = state.toDbWorkInLibraryState()
        val works = workIds.map { workId ->
            WorkWithOfflineStatusDb(
                userId = userId,
                workId = workId,
                changedInLibraryOfflineStatus = libState,
                dataOfChanging = addedToLibraryTime,
            )
        }
        // Rows are written to the offline table before the helper runs; the helper is given this
        // same DAO.
        workWithOfflineStatusDao.insertAll(works)

        val helper = WorksInLibraryStatusUpdateHelper(
            libraryApi = libraryApi,
            workWithOfflineStatusDao = workWithOfflineStatusDao,
            tooManyRequestsExecutor = tooManyRequestsExecutor,
        )

        // Offline, the rows stay in the offline table while the local library is still updated
        // below.
        if (isOnline) {
            tryUpdateStatusSafety(
                workWithInLibraryStatusUpdateHelper = helper,
                userId = userId,
            )
        }

        // Removing works from the library (None) queues their cover files for the cache-image
        // worker.
        if (state == WorkLibraryStatus.None) {
            PersistenceCacheImagesWorker.enqueueFiles(
                workManager,
                workIds.map(workCoverFile::getCoverFile),
            )
        }

        // Download settings are reset before the local save, with the same ids and status.
        resetDownloadSettingIfNeed.resetDownloadSettings(
            ids = workIds,
            status = state,
        )

        // Runs last, after any server attempt, whose failure has already been caught.
        saveLocal(works)
    }

    // --- Допоміжні методи ---

    /**
     * Виключення, що виникає при спробі отримати налаштування, яких ще не існує.
     */
    object SettingsWasNotInitializedException : Exception()

    companion object

    /**
     * Read on each call, so a change of account is seen by the next query.
     */
    private fun getUserId(): Int = accountManager.userId

    /**
     * Визначає статус синхронізації та прогрес читання або прослуховування роботи.
     */
    private fun getStatAndProgress(
        work: WorkMetaInfoDb,
        stats: Map<Int, ReaderStatsWithChaptersDb>,
        syncSettings: SettingsModel?,
        chaptersCounts: Map<Int, Int>,
        downloadSettings: Map<Int, AudiobookWithDownloadSettingsDb>,
        audioChapters: Map<Int, List<ChapterInfo.AudioChapterInfo>>,
    ): Pair<SyncStatus, Double> {
        // Only EBook takes the reader path; every other format is handled as an audiobook.
        return if (work.format == WorkFormatDb.EBook) {
            val readerStats = stats[work.workId]
            // A work with no count row counts as 0 stored chapters.
            val chaptersCount = chaptersCounts[work.workId] ?: 0
            val syncStatus = work.resolveSyncStatus(
                model = syncSettings,
                readerStats = readerStats,
                chaptersRealCount = chaptersCount,
            )
            val progress = calcReaderProgress(readerStats)

            syncStatus to progress
        } else {
            // An audiobook with no kept download setting is handled as NotDownload.
            val downloadSetting = downloadSettings[work.workId]?.downloadSettings
                ?: AudioBooksDownloadSettingDb.NotDownload
            val downloadOption = downloadSetting.toAudioBookDownloadOptions()
            // The file check sees only available chapters, while the progress below uses all audio
            // chapters of the work.
            val checkResult = audioChaptersFilesCheckHelper.check(
                work.workId,
                work.lastChapterId,
                work.lastChapterProgress,
                downloadOption,
                audioChapters[work.workId]?.filter { it.isAvailable } ?: emptyList(),
            )
            val progress = calcAudioProgress(
                currentChapterId = work.lastChapterId,
                currentChapterProgress = work.lastChapterProgress,
                chaptersSortedByOrder = audioChapters[work.workId] ?: emptyList(),
            )
            (when {
                // NotDownload is tested first, so a pending file change never marks such an
                // audiobook as needing sync.
                downloadOption == AudioBookDownloadOptions.NotDownload -> SyncStatus.NotNeedSync
                checkResult.hasChanges -> SyncStatus.SyncRequired
                else -> SyncStatus.Synced
            }) to progress
        }
    }

    /**
     * Прогрес читання у відсотках (0..100) з урахуванням довжини глав.
     */
    private fun calcReaderProgress(readerStats: ReaderStatsWithChaptersDb?): Double {
        // No stats means nothing has been read yet.
        if (readerStats == null) return 0.0
        val chapters = readerStats.chapters
        val currentChapterProgress = readerStats.statsDb.chapterProgress
        val currentChapterIndex = chapters.indexOfFirst { readerStats.statsDb.chapterId == it.chapterId }
        // A saved chapter id that is no longer in the chapter list yields 0 rather than partial
        // progress.
        if (currentChapterIndex == -1) return 0.0
        val totalLength = chapters.sumOf { it.length }
        val currentChapterReadLength = chapters[currentChapterIndex].length.partOf(currentChapterProgress)
        // Lengths of all chapters before the current one; for lengths [1000, 2000, 3000] and index
        // 2 this gives 3000 out of a total of 6000.
        val readLengthBefore = chapters.slice(0 until currentChapterIndex).sumOf { it.length }
        // ceil rounds the ratio up, and min caps it at 100.
        return min(100.0, ceil((readLengthBefore + currentChapterReadLength).ratioOf(totalLength)))
    }

    /**
     * Прогрес прослуховування у відсотках (0..100) з урахуванням тривалості глав.
     */
    private fun calcAudioProgress(
        currentChapterId: Int?,
        currentChapterProgress: Double?,
        chaptersSortedByOrder: List<ChapterInfo.AudioChapterInfo>,
    ): Double {
        // If no chapter has the saved id, including when the id is null, progress is 0.
        val currentChapterIndex = chaptersSortedByOrder
            .indexOfFirst { currentChapterId == it.id }
            .takeIf { it != -1 }
            ?: return 0.0
        val totalDuration = chaptersSortedByOrder.sumOf { it.length }
        // Chapters are summed in list order, so the caller must pass them sorted by order, as the
        // parameter name states.
        val listenedBefore = chaptersSortedByOrder.slice(0 until currentChapterIndex).sumOf { it.length }
        return min(
            100.0,
            ceil(
                (listenedBefore + chaptersSortedByOrder[currentChapterIndex].length
                    .partOf(currentChapterProgress ?: 0.0)).ratioOf(totalDuration)
            ),
        )
    }

    /**
     * Статус синхронізації електронної книги: порівнює кількість збережених глав з доступними.
     */
    private fun WorkMetaInfoDb.resolveSyncStatus(
        model: SettingsModel?,
        readerStats: ReaderStatsWithChaptersDb?,
        chaptersRealCount: Int,
    ): SyncStatus {
        // Without reader stats, one available chapter is assumed; so a work with no stats and 0
        // stored chapters counts as missing chapters.
        val availableChaptersCount = readerStats?.chapters?.filter { it.isAvailable }?.size ?: 1
        val hasMissingChapters = chaptersRealCount < availableChaptersCount
        val hasChapters = chaptersRealCount > 0
        // When the settings enable sync for this work's state, the result is only Synced or
        // SyncRequired; otherwise Synced requires at least one stored chapter and none missing,
        // and anything else is NotNeedSync.
        return if (model != null && isStateEnabledInSettings(model)) {
            if (hasMissingChapters) SyncStatus.SyncRequired else SyncStatus.Synced
        } else if (hasChapters && !hasMissingChapters) {
            SyncStatus.Synced
        } else {
            SyncStatus.NotNeedSync
        }
    }

    /**
     * Завантажує маркування робіт, якщо вони ще не отримані.
     */
    private suspend fun loadMarksIfNeed() {
        // Marks are loaded once per repository instance and never refreshed afterwards.
        if (!::marks.isInitialized) {
            marks = getMarks.getMarks()
        }
    }

    /**
     * Зберігає статус і час зміни у бібліотеці для робіт користувача в локальну базу даних.
     */
    private suspend fun saveLocal(updatedWorkProxies: List<WorkWithOfflineStatusDb>) {
        // A null result from the DAO is treated as no works.
        val userWorks = userLibraryDao.getUserWorkIds(getUserId()) ?: emptyList()

        val result = updatedWorkProxies.map { updatedWork ->
            val userWorkDb = userWorks.first { it.workId == updatedWork.workId }

            // Only the added time and library state change; all other stored fields are kept.
            userWorkDb.copy(
                // A work already in the library keeps its added time; dataOfChanging is the change time.
                addedToLibraryTime = if (userWorkDb.inLibraryState == WorkInLibraryStateDb.None) {
                    // For example, a work stored as None that is added now takes the change time
                    // as its added time.
                    updatedWork.dataOfChanging
                } else userWorkDb.addedToLibraryTime ?: updatedWork.dataOfChanging,
                inLibraryState = updatedWork.changedInLibraryOfflineStatus
            )
        }
        // All rows are written in one call after every mapping succeeds.
        userLibraryDao.insertAll(result)
    }

    /**
     * Виконує оновлення статусів через [WorksInLibraryStatusUpdateHelper] з обробкою помилок.
     */
    private suspend fun tryUpdateStatusSafety(
        workWithInLibraryStatusUpdateHelper: WorksInLibraryStatusUpdateHelper,
        userId: Int,
    ) {
        // Any failure is logged and not rethrown, so updateLibraryStatuses still goes on to reset
        // download settings and save locally.
        runCatching {
            tooManyRequestsExecutor.execute(
                needFeedback = false,
            ) {
                // Runs through the too-many-requests executor, which wraps the helper call.
                workWithInLibraryStatusUpdateHelper.updatePendingWorkState(
                    userId = userId,
                )
            }
        }.onFailure { exception ->
            Napier.e("", exception)
        }
    }

}
