/*
 * Declares the Koin bindings for the audio player service: a controller, one shared repository, a
 * per-user preferences delegate and the chapter and progress use cases. Each get() resolves a
 * dependency from the parameter's type, so everything the repository and use cases ask for must be
 * bound in a loaded module. The preferences delegate is bound under siteQualifier, and the
 * repository asks for it by that same qualifier, which is how the two are linked. Declaration
 * order inside the module does not matter, because Koin resolves definitions only when an instance
 * is requested.
 */
package app.author.today.feature_audio_player_service_impl

import android.content.Context
import app.author.today.core.build_config.BuildConfigData
import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.feature_audio_player_service_api.AudioPlayerController
import app.author.today.feature_audio_player_service_api.data.contract.Repository
import app.author.today.feature_audio_player_service_impl.controller.AudioPlayerControllerImpl
import app.author.today.feature_audio_player_service_impl.data.RepositoryImpl
import app.author.today.feature_audio_player_service_impl.use_cases.GetChapterFileNetUrlImpl
import app.author.today.feature_audio_player_service_impl.use_cases.GetChapterInfoImpl
import app.author.today.feature_audio_player_service_impl.use_cases.GetNextChapterIdImpl
import app.author.today.feature_audio_player_service_impl.use_cases.GetNextChapterInfoImpl
import app.author.today.feature_audio_player_service_impl.use_cases.GetPrevChapterIdImpl
import app.author.today.feature_audio_player_service_impl.use_cases.GetPrevChapterInfoImpl
import app.author.today.feature_audio_player_service_impl.use_cases.GetProgressSecondImpl
import app.author.today.feature_audio_player_service_impl.use_cases.SaveProgressAndStatsImpl
import app.author.today.feature_audio_player_service_impl.use_cases.SendProgressAndStatsImpl
import app.author.today.feature_audio_player_service_impl.use_cases.StartSyncAudioBookImpl
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetChapterFileNetUrl
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetChapterInfo
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetNextChapterId
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetNextChapterInfo
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetPrevChapterId
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetPrevChapterInfo
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetProgressSecond
import app.author.today.feature_audio_player_service_impl.use_cases.contract.SaveProgressAndStats
import app.author.today.feature_audio_player_service_impl.use_cases.contract.SendProgressAndStats
import app.author.today.feature_audio_player_service_impl.use_cases.contract.StartSyncAudioBook
import app.author.today.net.data.auth.AtAccountManager
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

/**
 * Names the preferences delegate binding. Both the definition and the repository's lookup use this
 * one object, so the two cannot drift apart.
 */
val siteQualifier = StringQualifier("app.author.today.audio_player.SITE")

val audioPlayerServiceAppModule = module {

    // factory builds a new controller on every request, so callers do not share a controller
    // instance through Koin.
    factory<AudioPlayerController> {
        AudioPlayerControllerImpl(context = get())
    }

    // single keeps one repository per Koin container, built on first request; every later get()
    // for Repository, including those in the use case factories below, returns that same instance.
    single<Repository> {
        // settingsDelegate must be fetched with siteQualifier, because a plain get() would look
        // for an unqualified UserSharedPreferencesDelegate binding, which this module does not
        // declare.
        RepositoryImpl(
            settingsDelegate = get(siteQualifier),
            userLibraryDao = get(),
            chapterDao = get(),
            worksApi = get(),
            tooManyRequestsExecutor = get(),
            startDestinationDataManager = get(),
            atAccountManager = get(),
            audioChaptersFilesCheckHelper = get(),
            downloadSettingsDao = get(),
            startSyncAudioBook = get(),
            readingStatisticsHelper = get(),
            pendingOperationsController = get(),
            serverTimeToLocal = get(),
            messageManagerHolder = get(),
            resourceProvider = get(),
            workReadTimeDao = get(),
            sendFinishReadEventIfNeed = get()
        )
    }

    // Reachable only through get(siteQualifier). Being single, one delegate is built from the
    // account manager, context and build config at first use and then reused.
    single(siteQualifier) {
        val atAccountManager: AtAccountManager = get()
        val context: Context = get()
        val buildConfigData: BuildConfigData = get()

        UserSharedPreferencesDelegate(
            accountManager = atAccountManager,
            context = context,
            buildConfigData = buildConfigData,
            feature = "AudioPlayer"
        )
    }

    // Use cases are factories, so each injection gets a fresh instance, while the repository they
    // are given stays the shared singleton.
    factory<GetChapterInfo> { GetChapterInfoImpl(repository = get()) }

    factory<GetNextChapterId> { GetNextChapterIdImpl(get()) }

    // Each get() is resolved on its own from the matching constructor parameter's type, so
    // reordering those parameters needs no change here.
    factory<GetNextChapterInfo> { GetNextChapterInfoImpl(get(), get()) }

    factory<GetPrevChapterId> { GetPrevChapterIdImpl(get()) }

    factory<GetPrevChapterInfo> { GetPrevChapterInfoImpl(get(), get()) }

    factory<StartSyncAudioBook> { StartSyncAudioBookImpl(get()) }

    factory<SaveProgressAndStats> { SaveProgressAndStatsImpl(get()) }

    factory<SendProgressAndStats> { SendProgressAndStatsImpl(get()) }

    factory<GetChapterFileNetUrl> { GetChapterFileNetUrlImpl(get()) }

    factory<GetProgressSecond> { GetProgressSecondImpl(get()) }
}
