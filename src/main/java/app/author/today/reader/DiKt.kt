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
import app.author.today.sync.PendingOperationsController
import app.author.today.sync.sync.helpers.work.ReadingStatisticsHelper
import org.koin.core.module.Module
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
        // Singles here are built lazily on first get and then kept for the life of the Koin
        // context, so the repositories hold state shared across all reader screens.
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
        // ReaderStatsHelper must be registered here because ReaderStatsRepository resolves it by
        // type; both also share the same ReaderStatsDao and UserLibraryDao as ProgressRepository.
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
        // ReadingStatisticsHelper, WorkReadTimeDao, PendingOperationsController and the other
        // dependencies come from other modules; resolution fails at first use if those modules are
        // not loaded.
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
        single<SaveReadingStatistics> {
            SaveReadingStatisticsImpl(
                get<ReaderStatsRepository>(),
            )
        }
        single<SendReadingStatistics> {
            SendReaderStatisticsImpl(
                get<ReaderStatsRepository>(),
            )
        }
        // Needs Context and GetAppFilesPath beside the DAOs, so the Koin context must provide an
        // Android Context.
        single<ReaderSettingsRepository> {
            ReaderSettingsRepositoryImpl(
                get<ReaderSettingsDao>(),
                get<ExternalFontsDao>(),
                get<AtAccountManager>(),
                get<Context>(),
                get<GetAppFilesPath>(),
            )
        }
        // Use cases are factories: each get returns a new wrapper, while the ProgressRepository
        // inside stays the shared single.
        factory<SaveProgress> {
            SaveProgressImpl(
                get<ProgressRepository>(),
            )
        }
        // SendProgress also takes AtAccountManager directly, beside the repository.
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
    }

/**
 * Registers each Room database as a single so the whole process shares one instance per file;
 * building a second database for the same name would open the file twice.
 */
private fun Module.initDb() {
    // DB настроек ридера. Здесь хранятся: настройки ридера (цвета, шрифт и тд);
    // пользовательские шрифты, которые добавляет сам пользователь
    single<ReaderSettingsDatabase> {
        // The name "reader_settings" is the on-device database file name; changing it starts from
        // an empty database and leaves the old file behind.
        Room.databaseBuilder(get<Context>(), ReaderSettingsDatabase::class.java, "reader_settings").build()
    }
    // DAOs are factories because they are cheap to ask for again; every call still goes through
    // the one shared ReaderSettingsDatabase.
    factory<ReaderSettingsDao> { get<ReaderSettingsDatabase>().readerSettingsDao() }
    factory<ExternalFontsDao> { get<ReaderSettingsDatabase>().externalFontsDao() }

    // успешно открытые произведения
    single<SuccessOpenedDatabase> {
        // The name "success_opened" is the database file name; renaming it loses the stored list
        // of opened works.
        Room.databaseBuilder(get<Context>(), SuccessOpenedDatabase::class.java, "success_opened").build()
    }
    // Like the settings DAOs, this resolves to the same SuccessOpenedDatabase each time.
    factory<SuccessOpenedDao> { get<SuccessOpenedDatabase>().successOpenedDao() }
}
