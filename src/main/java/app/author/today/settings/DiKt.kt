/*
 * Registers the settings-sync feature with Koin: one shared repository, a fresh presenter per
 * request, and eight use-case bindings. Callers ask for the contract interfaces, and Koin builds
 * the implementation classes behind them, pulling each constructor argument from definitions
 * elsewhere in the graph. Because the repository is a singleton, any state it keeps is shared by
 * everything that receives it, while factories give each caller its own object.
 */
package app.author.today.settings

import app.author.today.net.defaultNetErrorHandlerQualifier
import app.author.today.settings.data.repository.SyncSettingsRepositoryImpl
import app.author.today.settings.domain.repository.SyncSettingsRepository
import app.author.today.settings.domain.usecases.GetAvailableUpdatesImpl
import app.author.today.settings.domain.usecases.GetSyncDataFlowImpl
import app.author.today.settings.domain.usecases.GetSyncSettingsImpl
import app.author.today.settings.domain.usecases.SynchronizeImpl
import app.author.today.settings.domain.usecases.UpdateAutoSyncImpl
import app.author.today.settings.domain.usecases.UpdateAutoSyncIntervalImpl
import app.author.today.settings.domain.usecases.UpdateDownloadableWorkStatusImpl
import app.author.today.settings.domain.usecases.UpdateNetworkStatusImpl
import app.author.today.settings.domain.usecases.contract.GetAvailableUpdates
import app.author.today.settings.domain.usecases.contract.GetSyncDataFlow
import app.author.today.settings.domain.usecases.contract.GetSyncSettings
import app.author.today.settings.domain.usecases.contract.Synchronize
import app.author.today.settings.domain.usecases.contract.UpdateAutoSync
import app.author.today.settings.domain.usecases.contract.UpdateAutoSyncInterval
import app.author.today.settings.domain.usecases.contract.UpdateDownloadableWorkStatus
import app.author.today.settings.domain.usecases.contract.UpdateNetworkStatus
import app.author.today.settings.presentation.contract.SettingsSync
import app.author.today.settings.presentation.presenter.SettingsSyncPresenter

import org.koin.dsl.module

/**
 * With override disabled, a second definition for one of these types in the loaded graph makes
 * Koin reject it instead of replacing the first. With createdAtStart false, the singleton is built
 * on first injection rather than when the module starts.
 */
val settingsFeatureModule = module(override = false, createdAtStart = false) {
    // All twenty named arguments are resolved from the graph by parameter type. Each needs a
    // matching definition in another module, or construction fails at the first request for the
    // repository.
    single<SyncSettingsRepository> {
        SyncSettingsRepositoryImpl(
            accountManager = get(),
            syncController = get(),
            networkChecker = get(),
            libraryApi = get(),
            worksApi = get(),
            userLibraryDao = get(),
            workManager = get(),
            historyItemDao = get(),
            chapterDao = get(),
            readerStatsDao = get(),
            workToSyncDao = get(),
            context = get(),
            workCoverFile = get(),
            appStateChecker = get(),
            tooManyRequestsExecutor = get(),
            getActualStoragePath = get(),
            eventManager = get(),
            getAudioDir = get(),
            audioChaptersFilesCheckHelper = get(),
            downloadSettingsDao = get()
        )
    }

    // As a factory, this builds a new presenter each time one is injected. Every argument resolves
    // by type except exceptionMessageHandler, which uses defaultNetErrorHandlerQualifier to select
    // the definition registered under that qualifier rather than an unqualified one.
    factory<SettingsSync.Presenter> {
        SettingsSyncPresenter(
            router = get(),
            networkChecker = get(),
            getSyncSettings = get(),
            getSyncData = get(),
            updateAutoSync = get(),
            updateAutoSyncInterval = get(),
            updateDownloadableWorkStatus = get(),
            updateNetworkStatus = get(),
            synchronize = get(),
            resourceProvider = get(),
            context = get(),
            getAvailableUpdates = get(),
            eventManager = get(),
            availableStorages = get(),
            updateNeedMoveStorage = get(),
            canChoiceStorage = get(),
            currentStorage = get(),
            exceptionMessageHandler = get(defaultNetErrorHandlerQualifier)
        )
    }
    // Each use case takes one constructor argument, inferred from its parameter type. As
    // factories, these build a new wrapper on every injection, while a singleton they depend on
    // stays shared.
    factory<GetSyncSettings> {
        GetSyncSettingsImpl(
            get()
        )
    }
    factory<GetSyncDataFlow> {
        GetSyncDataFlowImpl(
            get()
        )
    }
    factory<Synchronize> {
        SynchronizeImpl(
            get()
        )
    }
    factory<UpdateNetworkStatus> {
        UpdateNetworkStatusImpl(
            get()
        )
    }
    factory<UpdateAutoSync> {
        UpdateAutoSyncImpl(
            get()
        )
    }
    factory<UpdateAutoSyncInterval> {
        UpdateAutoSyncIntervalImpl(
            get()
        )
    }
    factory<UpdateDownloadableWorkStatus> {
        UpdateDownloadableWorkStatusImpl(
            get()
        )
    }
    factory<GetAvailableUpdates> {
        GetAvailableUpdatesImpl(
            get()
        )
    }
}
