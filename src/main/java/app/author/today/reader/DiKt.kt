/*
 * Wires the reader feature into Koin as two modules, commonReaderFeatureModule and
 * readerFeatureModule. The common module first calls install, which adds the reader's two Room
 * databases and their DAOs, then registers the progress, work data, statistics and settings
 * repositories and the progress use cases built on them. The reader module registers presenters,
 * managers, repositories and use cases, mostly through definition objects. Each get call is
 * resolved lazily when an instance is first requested, so declaration order inside a module does
 * not matter, but every requested type must be registered in a loaded Koin module or resolution
 * fails at that moment.
 */
package app.author.today.reader

import android.content.Context
import androidx.room.Room
import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.core.protocol.Keys
import app.author.today.core_common_api.GetAppFilesPath
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.dao.WorkReadTimeDao
import app.author.today.firebase_analytics_api.use_cases.SendFinishReadEventIfNeed
import app.author.today.net.data.api.ReaderApi
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.net.use_cases.LocalTimeToServer
import app.author.today.reader.data.model.databases.reader_settings.dao.ExternalFontsDao
import app.author.today.reader.data.model.databases.reader_settings.dao.ReaderSettingsDao
import app.author.today.reader.data.model.databases.reader_settings.database.ReaderSettingsDatabase
import app.author.today.reader.data.model.databases.success_opened.dao.SuccessOpenedDao
import app.author.today.reader.data.model.databases.success_opened.database.SuccessOpenedDatabase
import app.author.today.reader.data.old_reader_data_source.WorkDataRepository
import app.author.today.reader.data.old_reader_data_source.WorkDataRepositoryImpl
import app.author.today.reader.data.repository.ProgressRepositoryImpl
import app.author.today.reader.data.repository.ReaderSettingsRepositoryImpl
import app.author.today.reader.data.repository.reader_stats.ReaderStatsHelper
import app.author.today.reader.data.repository.reader_stats.ReaderStatsRepositoryImpl
import app.author.today.reader.domain.repository.ProgressRepository
import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.domain.repository.ReaderStatsRepository
import app.author.today.reader.domain.usecases.SaveProgressImpl
import app.author.today.reader.domain.usecases.SendProgressImpl
import app.author.today.reader.domain.usecases.contract.SaveProgress
import app.author.today.reader.domain.usecases.contract.SaveReadingStatistics
import app.author.today.reader.domain.usecases.contract.SendProgress
import app.author.today.reader.domain.usecases.contract.SendReadingStatistics
import app.author.today.reader.domain.usecases.statistics.SaveReadingStatisticsImpl
import app.author.today.reader.domain.usecases.statistics.SendReaderStatisticsImpl
import app.author.today.reader.data.managers.ReaderEducationManager
import app.author.today.reader.data.old_reader_data_source.SaveHistoryRepository
import app.author.today.reader.domain.repository.ContentRepository
import app.author.today.reader.domain.repository.OnReaderErrorAvailableChaptersRepository
import app.author.today.reader.domain.repository.ReaderUserRepository
import app.author.today.reader.domain.repository.reader_menu.CommentsRepository
import app.author.today.reader.domain.repository.reader_menu.RewardRepository
import app.author.today.reader.domain.repository.reader_menu.TtsInfoRepository
import app.author.today.reader.domain.usecases.contract.DeleteExternalFont
import app.author.today.reader.domain.usecases.contract.GetContent
import app.author.today.reader.domain.usecases.contract.GetLastAvailableChapterId
import app.author.today.reader.domain.usecases.contract.GetLastSuccessOpenedChapterId
import app.author.today.reader.domain.usecases.contract.GetMenuCommentsInfo
import app.author.today.reader.domain.usecases.contract.GetMenuRewardInfo
import app.author.today.reader.domain.usecases.contract.GetMenuStatusInfo
import app.author.today.reader.domain.usecases.contract.GetNeedShowBrightnessGestureOnBoarding
import app.author.today.reader.domain.usecases.contract.GetNeedShowExtendedSettingsEducation
import app.author.today.reader.domain.usecases.contract.GetNeedShowSimpleSettingsEducation
import app.author.today.reader.domain.usecases.contract.GetNeedToRefreshFlow
import app.author.today.reader.domain.usecases.contract.GetPrevChapterId
import app.author.today.reader.domain.usecases.contract.GetProgress
import app.author.today.reader.domain.usecases.contract.GetReaderMode
import app.author.today.reader.domain.usecases.contract.GetSettings
import app.author.today.reader.domain.usecases.contract.ResetSettings
import app.author.today.reader.domain.usecases.contract.SaveLastSuccessOpenedChapterId
import app.author.today.reader.domain.usecases.contract.SaveNewFont
import app.author.today.reader.domain.usecases.contract.SaveReaderMode
import app.author.today.reader.domain.usecases.contract.SaveSettings
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowBrightnessGestureOnBoarding
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowExtendedSettingsEducation
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowSimpleSettingsEducation
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowTtsDescription
import app.author.today.reader.domain.usecases.contract.GetTTSInfo
import app.author.today.reader.domain.usecases.GetTTSInfoImpl
import app.author.today.reader.presentation.contract.ReaderMenu
import app.author.today.reader.presentation.contract.ReaderNextBook
import app.author.today.reader.presentation.contract.ReaderSettings
import app.author.today.reader.presentation.contract.ReaderTTSSettings
import app.author.today.reader.presentation.presenter.ReaderSettingPresenter
import app.author.today.reader.presentation.presenter.ReaderTTSSettingsPresenter
import app.author.today.reader.presentation.view.readercolors.ReaderColorsManager
import app.author.today.routing.startdestination.StartDestinationDataManager
import app.author.today.sync.PendingOperationsController
import app.author.today.sync.sync.helpers.work.ReadingStatisticsHelper
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * регистрирует базы данных ридера и их DAO в переданном модуле.
 */
fun install(module: Module) = module.initDb()

/**
 * общий модуль для экранов ридера.
 */
val commonReaderFeatureModule =
    module {
        // The reader's own databases live with the screens that read them.
        install(this)
        // Registered as single, so every consumer shares one ProgressRepositoryImpl; its six
        // constructor arguments are resolved once, on first request, in the listed positional
        // order.
        single<ProgressRepository> {
            ProgressRepositoryImpl(
                get<AtAccountManager>(),
                get<ReaderStatsDao>(),
                get<UserLibraryDao>(),
                get<PendingOperationsController>(),
                get<StartDestinationDataManager>(),
                get<SendFinishReadEventIfNeed>(),
            )
        }
        // WorkDataRepositoryImpl receives both the works API and the local ChapterDao, plus the
        // same TooManyRequestsExecutor type that ReaderStatsHelper below receives.
        single<WorkDataRepository> {
            WorkDataRepositoryImpl(
                get<WorksApi>(),
                get<AtAccountManager>(),
                get<ChapterDao>(),
                get<Keys>(),
                get<RemoteWorkManager>(),
                get<TooManyRequestsExecutor>(),
            )
        }
        // Registered under its concrete class rather than an interface, so the
        // get<ReaderStatsHelper>() inside the ReaderStatsRepository definition below resolves
        // exactly this single.
        single<ReaderStatsHelper> {
            ReaderStatsHelper(
                get<ReaderApi>(),
                get<WorksApi>(),
                get<LocalTimeToServer>(),
                get<ReaderStatsDao>(),
                get<UserLibraryDao>(),
                get<TooManyRequestsExecutor>(),
            )
        }
        // Kept single so that SaveReadingStatistics and SendReadingStatistics both wrap the same
        // repository instance and see the same state.
        single<ReaderStatsRepository> {
            ReaderStatsRepositoryImpl(
                get<AtAccountManager>(),
                get<ReaderStatsDao>(),
                get<PendingOperationsController>(),
                get<ReaderStatsHelper>(),
                get<UserLibraryDao>(),
                get<ReadingStatisticsHelper>(),
                get<WorkReadTimeDao>(),
            )
        }
        // Unlike SaveProgress and SendProgress further down, this use case is a single, so one
        // SaveReadingStatisticsImpl is reused for the lifetime of the Koin context.
        single<SaveReadingStatistics> {
            SaveReadingStatisticsImpl(
                get<ReaderStatsRepository>(),
            )
        }
        // The interface is SendReadingStatistics while the implementation class is
        // SendReaderStatisticsImpl; both names are used as written.
        single<SendReadingStatistics> {
            SendReaderStatisticsImpl(
                get<ReaderStatsRepository>(),
            )
        }
        // Reads both DAOs that initDb takes from the reader_settings database; because those DAOs
        // are factories over a single database, this repository still works against one Room
        // instance.
        single<ReaderSettingsRepository> {
            ReaderSettingsRepositoryImpl(
                get<ReaderSettingsDao>(),
                get<ExternalFontsDao>(),
                get<AtAccountManager>(),
                get<Context>(),
                get<GetAppFilesPath>(),
            )
        }
        // A factory, so each injection gets a new SaveProgressImpl, yet all of them delegate to
        // the one shared ProgressRepository single.
        factory<SaveProgress> {
            SaveProgressImpl(
                get<ProgressRepository>(),
            )
        }
        // Also takes AtAccountManager directly in addition to the repository; a new instance is
        // built for every injection.
        factory<SendProgress> {
            SendProgressImpl(
                get<ProgressRepository>(),
                get<AtAccountManager>(),
            )
        }
    }

/**
 * основной модуль экранов ридера.
 */
val readerFeatureModule =
    module {
        // presenters
        factory<ReaderMenu.Presenter>(definition = ReaderMenuPresenterFactory.INSTANCE)
        // The definition object is passed as the definition function itself, so Koin calls it with
        // the scope and parameters on each request.
        factory<ReaderNextBook.Presenter>(definition = ReaderNextBookPresenterFactory.INSTANCE)
        // All fourteen arguments are bare get() calls, so Koin infers each type from the matching
        // ReaderSettingPresenter constructor parameter; adding or removing a constructor parameter
        // requires adding or removing a get() here to keep the count equal.
        factory<ReaderSettings.Presenter> {
            ReaderSettingPresenter(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
        }
        // Three inferred get() calls, one per ReaderTTSSettingsPresenter constructor parameter,
        // resolved anew for each presenter instance.
        factory<ReaderTTSSettings.Presenter> { ReaderTTSSettingsPresenter(get(), get(), get()) }

        // managers and repositories
        single<ReaderColorsManager> { ReaderColorsManagerDefinition(this, it) }
        // Registered under a string qualifier, so it is only returned by a get or inject that
        // passes the same named(...) value; a plain get of the produced type will not find it.
        factory(named("app.author.today.reader.education_manager"), definition = UserSharedPreferencesDelegateDefinition.instance)
        // The definition object is passed directly with no instance accessor, and because this is
        // a single, it runs at most once.
        single<ReaderEducationManager>(definition = ReaderEducationManagerDefinition)
        // One shared SaveHistoryRepository built by its factory object's INSTANCE.
        single<SaveHistoryRepository>(definition = SaveHistoryRepositoryFactory.INSTANCE)
        // The lambda forwards both the scope and the parameters (it), so values passed with
        // parametersOf at injection reach ContentRepositoryDefinition; a new repository is built
        // for each request.
        factory<ContentRepository> { ContentRepositoryDefinition(this, it) }
        // Declared as a single yet its definition also receives the parameters, so only the
        // parameters given on the first resolution are used; later requests get the cached
        // instance and their parameters are ignored.
        single<OnReaderErrorAvailableChaptersRepository> { OnReaderErrorAvailableChaptersRepositoryDefinition(this, it) }
        // Factory with forwarded parameters, like ContentRepository, so each request can supply
        // its own values.
        factory<CommentsRepository> { CommentsRepositoryDefinition(this, it) }
        factory<RewardRepository>(definition = RewardRepositoryDefinition.instance)
        factory<TtsInfoRepository>(definition = TtsInfoRepositoryDefinition.instance)
        // The only repository after SaveHistoryRepository in this module that is shared as a
        // single; RewardRepository and TtsInfoRepository above are rebuilt on every request.
        single<ReaderUserRepository>(definition = ReaderUserRepositoryDefinition.instance)

        // use cases
        factory<GetContent>(definition = GetContentDefinition.instance)
        // From here on each use case is a factory, so each injection runs its definition again and
        // returns a new object.
        factory<GetSettings>(definition = GetSettingsDefinition.instance)
        factory<SaveSettings>(definition = SaveSettingsDefinition.instance)
        factory<SaveNewFont>(definition = SaveNewFontDefinition.instance)
        factory<DeleteExternalFont>(definition = DeleteExternalFontDefinition.instance)
        factory<ResetSettings>(definition = ResetSettingsDefinition.instance)
        factory<SaveReaderMode>(definition = SaveReaderModeDefinition.instance)
        // Paired with SaveReaderMode above; both are separate factories, so they share data only
        // through whatever their definitions resolve as singles.
        factory<GetReaderMode>(definition = GetReaderModeDefinition.instance)
        factory<GetProgress>(definition = GetProgressDefinition.instance)
        factory<GetLastSuccessOpenedChapterId>(definition = GetLastSuccessOpenedChapterIdDefinition.instance)
        factory<GetLastAvailableChapterId>(definition = GetLastAvailableChapterIdDefinition.instance)
        factory<GetPrevChapterId>(definition = GetPrevChapterIdDefinition.instance)
        factory<SaveLastSuccessOpenedChapterId>(definition = SaveLastSuccessOpenedChapterIdDefinition.instance)
        // This and the following factories pass the definition object itself instead of an
        // instance property.
        factory<GetNeedToRefreshFlow>(definition = GetNeedToRefreshFlowDefinition)
        factory<UpdateNeedShowTtsDescription>(definition = UpdateNeedShowTtsDescriptionDefinition)
        // The single get() is inferred from the GetTTSInfoImpl constructor parameter type.
        factory<GetTTSInfo> { GetTTSInfoImpl(get()) }
        factory<GetNeedShowBrightnessGestureOnBoarding>(definition = GetNeedShowBrightnessGestureOnBoardingDefinition)
        factory<GetNeedShowSimpleSettingsEducation>(definition = GetNeedShowSimpleSettingsEducationDefinition)
        factory<GetNeedShowExtendedSettingsEducation>(definition = GetNeedShowExtendedSettingsEducationDefinition)
        factory<UpdateNeedShowBrightnessGestureOnBoarding>(definition = UpdateNeedShowBrightnessGestureOnBoardingDefinition)
        factory<UpdateNeedShowSimpleSettingsEducation>(definition = UpdateNeedShowSimpleSettingsEducationDefinition)
        factory<UpdateNeedShowExtendedSettingsEducation>(definition = UpdateNeedShowExtendedSettingsEducationDefinition)
        factory<GetMenuCommentsInfo>(definition = GetMenuCommentsInfoDefinition)
        factory<GetMenuStatusInfo>(definition = GetMenuStatusInfoDefinition)
        // Closes the use case list; the module holds no singles after ReaderUserRepository.
        factory<GetMenuRewardInfo>(definition = GetMenuRewardInfoDefinition)
    }

/**
 * Private, so install is the only way in; it adds two database singles and a DAO factory for each
 * DAO, which means each DAO request asks the cached database for its DAO again rather than caching
 * a DAO.
 */
private fun Module.initDb() {
    // DB настроек ридера. Здесь хранятся: настройки ридера (цвета, шрифт и тд);
    // пользовательские шрифты, которые добавляет сам пользователь
    single<ReaderSettingsDatabase> {
        // The string is the database file name, so renaming it opens a different, empty database
        // and leaves the existing settings in the old file.
        Room.databaseBuilder(get<Context>(), ReaderSettingsDatabase::class.java, "reader_settings").build()
    }
    // A factory, so a new lookup happens per request while the underlying ReaderSettingsDatabase
    // stays the single one.
    factory<ReaderSettingsDao> { get<ReaderSettingsDatabase>().readerSettingsDao() }
    // Comes from the same database as ReaderSettingsDao, so both DAOs share one Room instance.
    factory<ExternalFontsDao> { get<ReaderSettingsDatabase>().externalFontsDao() }

    // успешно открытые произведения
    single<SuccessOpenedDatabase> {
        // A separate Room database in its own "success_opened" file, independent of the settings
        // database.
        Room.databaseBuilder(get<Context>(), SuccessOpenedDatabase::class.java, "success_opened").build()
    }
    // A factory over the SuccessOpenedDatabase single; this DAO is not requested anywhere in this
    // file.
    factory<SuccessOpenedDao> { get<SuccessOpenedDatabase>().successOpenedDao() }
}
