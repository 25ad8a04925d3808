package app.author.today.sync

import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.net.defaultNetErrorHandlerQualifier
import app.author.today.sync._new_sync_conceptual.common.PendingManager
import app.author.today.sync.pending.PendingOperationsExecutor
import app.author.today.sync.sync.SyncControllerImpl
import app.author.today.sync.sync.SyncNotificationsController
import app.author.today.sync.sync.SyncRepository
import app.author.today.sync.sync.helpers.work.AudioChaptersFilesCheckHelper
import app.author.today.sync.sync.helpers.work.ReadingStatisticsHelper
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val syncModule = module {
    // One RemoteWorkManager for the whole process, built from the Koin Android context.
    single { RemoteWorkManager.getInstance(androidContext()) }

    // Shared: every caller queues into the same PendingOperationsExecutor.
    single<PendingOperationsController> { PendingOperationsExecutor(get()) }

    single { PendingManager(get(), get(), get(), get(), get()) }

    // A factory, but SyncRepository is a single, so the sync path ends up holding one instance.
    factory { AudioChaptersFilesCheckHelper(get(), get()) }

    factory { ReadingStatisticsHelper(get(), get(), get(), get()) }

    single { SyncNotificationsController(androidContext(), get()) }

    // A single, so SyncService and SyncWorker both inject this same repository instance.
    single {
        SyncRepository(
            exceptionMessageHandler = get(defaultNetErrorHandlerQualifier),
            appStateChecker = get(),
            networkChecker = get(),
            resourceProvider = get(),
            messagingRepository = get(),
            libraryApi = get(),
            worksApi = get(),
            workCoverFile = get(),
            userLibraryDao = get(),
            workToSyncDao = get(),
            workManager = get(),
            chapterDao = get(),
            downloadSettingsDao = get(),
            readerStatsDao = get(),
            workWithOfflineStatusDao = get(),
            accountManager = get(),
            localTimeToServer = get(),
            keys = get(),
            syncNotificationsController = get(),
            prefs = get(),
            gson = get(),
            historyItemDao = get(),
            tooManyRequestsExecutor = get(),
            buildConfigData = get(),
            workAudioDir = get(),
            workAudioFile = get(),
            audioChaptersFilesCheckHelper = get(),
            siteDownloadApi = get(),
            memoryClassIsLow = get(),
            syncScreenWidgetController = get(),
            hideRepository = get(),
        )
    }

    // The context passed is Koin's Android context, not an Activity.
    single<SyncController> {
        SyncControllerImpl(
            context = androidContext(),
            workManager = get(),
            schedulePushTokenUpdateIfNeed = get(),
            scheduleUpdateEnumsIfNeed = get(),
            syncRepository = get(),
            accountManager = get(),
        )
    }
}
