/*
 * Builds the diff between the server's copy of a user's library and local storage. It downloads
 * library data, converts it to database entities and runs it through an ordered chain of
 * DiffHelper modifiers. getLibraryDiff is the only public entry: it takes the incremental path
 * when a last sync time is known and the initial path otherwise. If the server answers with
 * ServerError.InvalidLocalTime, the incremental path is replaced by one that downloads the whole
 * library instead of the changes since the last sync. Each path builds its own modifier list over
 * the same DAOs and settings.
 */
package app.author.today.sync.sync

import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.converter.netToDbEntity
import app.author.today.core.extensions.currentInstant
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.db.databases.user_library.dao.AudioBooksWithDownloadSettingsDao
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.dao.WorkToSyncDao
import app.author.today.feature_history_api.data.database.HistoryItemDao
import app.author.today.net.data.api.LibraryApi
import app.author.today.net.data.api.WorksApi
import app.author.today.net.exception.ServerError
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.sync.model.DiffModel
import app.author.today.sync.model.SettingsModel
import app.author.today.sync.sync.helpers.diff.ActiveStatusButNotSyncExpanderDM
import app.author.today.sync.sync.helpers.diff.ActiveStatusFilterDM
import app.author.today.sync.sync.helpers.diff.AudioBooksFilesNotMatchModifier
import app.author.today.sync.sync.helpers.diff.ChaptersNotMatchModifier
import app.author.today.sync.sync.helpers.diff.DifferentListChecker
import app.author.today.sync.sync.helpers.diff.HistoryNotDeleteFilterDF
import app.author.today.sync.sync.helpers.diff.LibraryDiffModifier
import app.author.today.sync.sync.helpers.diff.LibraryUpdaterDM
import app.author.today.sync.sync.helpers.diff.NotActiveStatusCleanerDM
import app.author.today.sync.sync.helpers.diff.PendingExpanderDM
import app.author.today.sync.sync.helpers.diff.PurchasedFilterDF
import app.author.today.sync.sync.helpers.diff.contract.DiffHelper
import app.author.today.sync.sync.helpers.library.LibraryDownloader
import app.author.today.sync.sync.helpers.work.AudioChaptersFilesCheckHelper
import kotlinx.datetime.Instant

/**
 * Holds every dependency the modifier chains need; none of it is mutable here, so each diff call
 * builds its own downloader and chain from these.
 */
internal class LibraryDiffHelper(
    private val userLibraryDao: UserLibraryDao,
    private val historyItemDao: HistoryItemDao,
    private val chaptersDao: ChapterDao,
    private val readerStatsDao: ReaderStatsDao,
    private val workCoverFile: WorkCoverFile,
    private val workManager: RemoteWorkManager,
    private val workToSyncDao: WorkToSyncDao,
    private val downloadSettingsDao: AudioBooksWithDownloadSettingsDao,
    private val audioChaptersFilesCheckHelper: AudioChaptersFilesCheckHelper,
    private val libraryApi: LibraryApi,
    private val worksApi: WorksApi,
    private val settingsModel: SettingsModel,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor,
) {
    /**
     * Incremental path: fetches only the changes since lastSyncTimeDate and stamps the converted
     * entities with that time rather than the current instant.
     */
    private suspend fun getDiff(userId: Int, lastSyncTimeDate: Instant): DiffModel {
        val downloadRes = LibraryDownloader(libraryApi, tooManyRequestsExecutor).getUserLibraryDiff(lastSyncTimeDate)

        val itemsDb = downloadRes.updatedWorksInLibrary
            .map { it.netToDbEntity(userId, lastSyncTimeDate) }

        // The converted list fills both the first and fourth slots, the server's deleted ids go in
        // the second, and the third starts empty.
        val diffModel = DiffModel(
            itemsDb,
            downloadRes.deletedWorkIds,
            emptyList(),
            itemsDb
        )

        // This chain differs from the one in getDiffByUserLibrary: only this one has
        // ChaptersNotMatchModifier and AudioBooksFilesNotMatchModifier, and here
        // ActiveStatusButNotSyncExpanderDM is added after NotActiveStatusCleanerDM instead of
        // before PurchasedFilterDF.
        val libraryModifier = DiffHelper()
            .addModifier(
                HistoryNotDeleteFilterDF(
                    userLibraryDao,
                    historyItemDao,
                    workCoverFile,
                    workManager,
                    worksApi,
                    lastSyncTimeDate,
                    userId
                )
            )
            .addModifier(ChaptersNotMatchModifier(userLibraryDao, chaptersDao, readerStatsDao, settingsModel, userId))
            .addModifier(LibraryUpdaterDM(userLibraryDao, workCoverFile, workManager, userId))
            .addModifier(PendingExpanderDM(userLibraryDao, workToSyncDao, userId))
            .addModifier(ActiveStatusFilterDM(settingsModel, historyItemDao, userId))
            .addModifier(
                AudioBooksFilesNotMatchModifier(
                    userLibraryDao,
                    chaptersDao,
                    downloadSettingsDao,
                    audioChaptersFilesCheckHelper,
                    userId
                )
            )
            .addModifier(PurchasedFilterDF(userLibraryDao, userId))
            .addModifier(NotActiveStatusCleanerDM(userLibraryDao, historyItemDao, settingsModel, userId))
            .addModifier(
                ActiveStatusButNotSyncExpanderDM(
                    userLibraryDao,
                    historyItemDao,
                    userId,
                    settingsModel,
                    lastSyncTimeDate
                )
            )
            .addModifier(DifferentListChecker())

        val filteredDiff = libraryModifier.calculateDiff(diffModel)

        return filteredDiff
    }

    /**
     * Fallback for an invalid local time: downloads the full library, so the deleted slot is empty
     * and entities are stamped with the current instant, while lastSyncTimeDate still reaches
     * ActiveStatusButNotSyncExpanderDM.
     */
    private suspend fun getDiffByUserLibrary(userId: Int, lastSyncTimeDate: Instant): DiffModel {
        val downloadRes = LibraryDownloader(libraryApi, tooManyRequestsExecutor).getFullUserLibraryInfo()

        // Entities and HistoryNotDeleteFilterDF get their instants from separate currentInstant()
        // calls, so the two values may differ slightly.
        val itemsDb = downloadRes.worksInLibrary
            .map { it.netToDbEntity(userId, currentInstant()) }

        val diffModel = DiffModel(
            itemsDb,
            emptyList(),
            emptyList(),
            itemsDb
        )

        // LibraryDiffModifier, built from the local library DAO, is added first and appears in no
        // other chain; its input here is the whole server library rather than a change set.
        val libraryModifier = DiffHelper()
            .addModifier(LibraryDiffModifier(userLibraryDao, userId))
            .addModifier(
                HistoryNotDeleteFilterDF(
                    userLibraryDao,
                    historyItemDao,
                    workCoverFile,
                    workManager,
                    worksApi,
                    currentInstant(),
                    userId
                )
            )
            .addModifier(LibraryUpdaterDM(userLibraryDao, workCoverFile, workManager, userId))
            .addModifier(PendingExpanderDM(userLibraryDao, workToSyncDao, userId))
            .addModifier(ActiveStatusFilterDM(settingsModel, historyItemDao, userId))
            .addModifier(
                ActiveStatusButNotSyncExpanderDM(
                    userLibraryDao,
                    historyItemDao,
                    userId,
                    settingsModel,
                    lastSyncTimeDate
                )
            )
            .addModifier(PurchasedFilterDF(userLibraryDao, userId))
            .addModifier(NotActiveStatusCleanerDM(userLibraryDao, historyItemDao, settingsModel, userId))
            .addModifier(DifferentListChecker())

        val filteredDiff = libraryModifier.calculateDiff(diffModel)

        return filteredDiff
    }

    /**
     * First-sync path: with no stored sync time, the whole library is downloaded and a shorter
     * chain runs, without the cleaner, the sync-time expander, the chapter and audio-file
     * modifiers or DifferentListChecker.
     */
    private suspend fun getInitialDiff(userId: Int): DiffModel {
        // A new LibraryDownloader is made on each call from the shared api and
        // TooManyRequestsExecutor.
        val downloadRes = LibraryDownloader(libraryApi, tooManyRequestsExecutor).getFullUserLibraryInfo()

        val itemsDb = downloadRes.worksInLibrary
            .map { it.netToDbEntity(userId, currentInstant()) }

        val diffModel = DiffModel(
            itemsDb,
            emptyList(),
            emptyList(),
            itemsDb
        )

        val libraryModifier = DiffHelper()
            .addModifier(
                HistoryNotDeleteFilterDF(
                    userLibraryDao,
                    historyItemDao,
                    workCoverFile,
                    workManager,
                    worksApi,
                    currentInstant(),
                    userId
                )
            )
            .addModifier(LibraryUpdaterDM(userLibraryDao, workCoverFile, workManager, userId))
            .addModifier(PendingExpanderDM(userLibraryDao, workToSyncDao, userId))
            .addModifier(ActiveStatusFilterDM(settingsModel, historyItemDao, userId))
            .addModifier(PurchasedFilterDF(userLibraryDao, userId))

        val filteredDiff = libraryModifier.calculateDiff(diffModel)
        return filteredDiff
    }

    /**
     * A null lastSyncTime selects getInitialDiff. Only ServerError.InvalidLocalTime is caught;
     * other errors reach the caller.
     */
    suspend fun getLibraryDiff(userId: Int, lastSyncTime: Instant?): DiffModel = try {
        if (lastSyncTime != null) {
            getDiff(userId, lastSyncTime)
        } else {
            getInitialDiff(userId)
        }
    } catch (e: ServerError.InvalidLocalTime) {
        // With a sync time, the retry replaces the change feed with the full library. With none,
        // getInitialDiff just runs again; e.g. a null lastSyncTime and two InvalidLocalTime
        // failures in a row lets the second one escape this catch.
        if (lastSyncTime != null) {
            getDiffByUserLibrary(userId, lastSyncTime)
        } else {
            getInitialDiff(userId)
        }
    }
}
