/*
 * Registers the app's local storage layer with Koin: storage-location use cases, database
 * singletons and the DAOs taken from them. Storage use cases are factories built over a
 * preferences delegate looked up by qualifier. Databases and DAOs are singletons, so every DAO of
 * one database reaches the same database instance for the container's lifetime. Five databases get
 * a callback that asks the StorageSettingsRepository for a database path, while the other three
 * are created from the context alone. Koin builds definitions on first request, so no database is
 * created until something asks for it or one of its DAOs.
 */
package app.author.today.db

import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.databases.chapter.database.ChapterDatabase
import app.author.today.db.databases.enums.dao.AccessDao
import app.author.today.db.databases.enums.dao.DownloadDao
import app.author.today.db.databases.enums.dao.DurationDao
import app.author.today.db.databases.enums.dao.LengthDao
import app.author.today.db.databases.enums.dao.MarksDao
import app.author.today.db.databases.enums.dao.PeriodDao
import app.author.today.db.databases.enums.dao.PromoFragmentDao
import app.author.today.db.databases.enums.dao.RatingPeriodDao
import app.author.today.db.databases.enums.dao.SeriesOrderDao
import app.author.today.db.databases.enums.dao.SeriesStateDao
import app.author.today.db.databases.enums.dao.SortOrderDao
import app.author.today.db.databases.enums.dao.WorkFormDao
import app.author.today.db.databases.enums.dao.WorkFormatDao
import app.author.today.db.databases.enums.dao.WorkStateDao
import app.author.today.db.databases.enums.database.EnumsDatabase
import app.author.today.db.databases.pending.dao.PendingDao
import app.author.today.db.databases.pending.database.PendingDatabase
import app.author.today.db.databases.profile.dao.ProfileDao
import app.author.today.db.databases.profile.database.ProfileDatabase
import app.author.today.db.databases.profile.prefs.WebPushEnabledDao
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.db.databases.reader_stats.database.ReaderStatsDatabase
import app.author.today.db.databases.reading_stats_to_sync.dao.ReadingStatsToSyncDao
import app.author.today.db.databases.reading_stats_to_sync.database.ReadingStatsToSyncDatabase
import app.author.today.db.databases.user_library.dao.AudioBooksWithDownloadSettingsDao
import app.author.today.db.databases.user_library.dao.HideAuthorsOfflineDao
import app.author.today.db.databases.user_library.dao.HideSeriesOfflineDao
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.dao.WorkReadTimeDao
import app.author.today.db.databases.user_library.dao.WorkToSyncDao
import app.author.today.db.databases.user_library.dao.WorkWithOfflineStatusDao
import app.author.today.db.databases.user_library.database.UserLibraryDatabase
import app.author.today.db.databases.word_details.dao.ContestsDao
import app.author.today.db.databases.word_details.dao.SeriesDao
import app.author.today.db.databases.word_details.dao.WorkDetailsDao
import app.author.today.db.databases.word_details.dao.WorkRecommendationsDao
import app.author.today.db.databases.word_details.database.WorkDetailsDatabase
import app.author.today.db.storage_settings.contract.data.StorageSettingsRepository
import app.author.today.db.storage_settings.contract.use_cases.AudioDir
import app.author.today.db.storage_settings.contract.use_cases.AvailableStorages
import app.author.today.db.storage_settings.contract.use_cases.CanChoiceStorage
import app.author.today.db.storage_settings.contract.use_cases.CurrentStorage
import app.author.today.db.storage_settings.contract.use_cases.GetActualDbPath
import app.author.today.db.storage_settings.contract.use_cases.GetActualStoragePath
import app.author.today.db.storage_settings.contract.use_cases.MoveStorage
import app.author.today.db.storage_settings.contract.use_cases.NeedMoveStorage
import app.author.today.db.storage_settings.contract.use_cases.UpdateNeedMoveStorage
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioDir
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioDownloadedChapters
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioFile

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The module only declares definitions. It must be loaded into a Koin application started with an
 * Android context, because several definitions call androidContext(), which throws when no context
 * was supplied.
 */
val dbModule = module {
    // Storage use cases share the preferences registered under this qualifier.
    factory(StoragePreferencesQualifier) { SharedPreferencesDelegate(androidContext()) }
    // This is a single, so every database path callback below calls the same repository instance.
    // Its storageDataStore is resolved by type with no qualifier, so it is looked up apart from
    // the qualified preferences definition above.
    single<StorageSettingsRepository> { StorageSettingsRepositoryImpl(storageDataStore = get()) }

    // Each storage use case passes the qualifier explicitly; a bare get() would look for an
    // unqualified SharedPreferencesDelegate definition instead. Because these and the delegate are
    // factories, every injection builds a new use case wrapping a new delegate.
    factory<AvailableStorages> { AvailableStoragesImpl(sharedPreferencesDelegate = get(StoragePreferencesQualifier)) }
    factory<CanChoiceStorage> { CanChoiceStorageImpl(prefs = get(StoragePreferencesQualifier)) }
    factory<CurrentStorage> { CurrentStorageImpl(prefs = get(StoragePreferencesQualifier)) }
    factory<GetActualStoragePath> { GetActualStoragePathImpl(prefs = get(StoragePreferencesQualifier)) }
    factory<GetActualDbPath> { GetActualDbPathImpl(prefs = get(StoragePreferencesQualifier)) }
    factory<NeedMoveStorage> { NeedMoveStorageImpl(prefs = get(StoragePreferencesQualifier)) }
    // currentStorage resolves through the CurrentStorage factory above. MoveStorageImpl therefore
    // gets its own fresh CurrentStorageImpl, backed by the same qualified preferences definition
    // it also receives directly.
    factory<MoveStorage> {
        MoveStorageImpl(
            currentStorage = get(),
            sharedPreferencesDelegate = get(StoragePreferencesQualifier)
        )
    }
    factory<UpdateNeedMoveStorage> { UpdateNeedMoveStorageImpl(prefs = get(StoragePreferencesQualifier)) }

    // Audio paths form a chain: AudioDir depends on GetActualStoragePath, WorkAudioDir on
    // AudioDir, and both WorkAudioFile and WorkAudioDownloadedChapters on WorkAudioDir. Resolving
    // WorkAudioFile therefore rebuilds the whole chain, down to a fresh preferences delegate.
    factory<AudioDir> { AudioDirImpl(getActualStoragePath = get(), appContext = androidContext()) }
    factory<WorkAudioDir> { WorkAudioDirImpl(audioDir = get()) }
    factory<WorkAudioFile> { WorkAudioFileImpl(workAudioDir = get()) }
    factory<WorkAudioDownloadedChapters> { WorkAudioDownloadedChaptersImpl(workAudioDir = get()) }

    // The lambda forwards its parameter unchanged to getActualDbPath on the singleton repository
    // and returns that result to create. The same lambda is repeated for the next four databases,
    // so a change to path lookup has to be made in all five.
    single<ChapterDatabase> {
        RoomChapterDB.create(androidContext()) { storageSettingsRepository ->
            get<StorageSettingsRepository>().getActualDbPath(storageSettingsRepository)
        }
    }
    single<UserLibraryDatabase> {
        UserLibraryDB.create(androidContext()) { storageSettingsRepository ->
            get<StorageSettingsRepository>().getActualDbPath(storageSettingsRepository)
        }
    }
    single<ReaderStatsDatabase> {
        ReaderStatsDB.create(androidContext()) { storageSettingsRepository ->
            get<StorageSettingsRepository>().getActualDbPath(storageSettingsRepository)
        }
    }
    single<ReadingStatsToSyncDatabase> {
        ReadingStatsToSyncDB.create(androidContext()) { storageSettingsRepository ->
            get<StorageSettingsRepository>().getActualDbPath(storageSettingsRepository)
        }
    }
    single<ProfileDatabase> {
        ProfileDB.create(androidContext()) { storageSettingsRepository ->
            get<StorageSettingsRepository>().getActualDbPath(storageSettingsRepository)
        }
    }
    // These three databases are created with the context alone and are never handed the
    // repository's path lookup.
    single<PendingDatabase> { PendingDB.create(androidContext()) }
    single<EnumsDatabase> { EnumsDB.create(androidContext()) }
    single<WorkDetailsDatabase> { WorkDetailsDB.create(androidContext()) }
    // Each DAO single first asks for its database single, so the first DAO request is what creates
    // that database. After that, the DAO instance is cached and reused.
    single<ChapterDao> { get<ChapterDatabase>().chapterDao() }

    // All seven of these DAOs come from the one UserLibraryDatabase singleton, so they operate on
    // the same database instance.
    single<UserLibraryDao> { get<UserLibraryDatabase>().userLibraryDao() }
    single<WorkToSyncDao> { get<UserLibraryDatabase>().workToSyncDao() }
    single<WorkWithOfflineStatusDao> { get<UserLibraryDatabase>().workWithOfflineStatusDao() }
    single<AudioBooksWithDownloadSettingsDao> { get<UserLibraryDatabase>().audioBooksWithDownloadSettingsDao() }
    single<WorkReadTimeDao> { get<UserLibraryDatabase>().workReadTimeDao() }
    single<HideAuthorsOfflineDao> { get<UserLibraryDatabase>().hideAuthorsOfflineDao() }
    single<HideSeriesOfflineDao> { get<UserLibraryDatabase>().hideSeriesOfflineDao() }

    single<ReaderStatsDao> { get<ReaderStatsDatabase>().readerStatsDao() }
    single<ReadingStatsToSyncDao> { get<ReadingStatsToSyncDatabase>().readingStatsToSyncDao() }
    single<ProfileDao> { get<ProfileDatabase>().profileDao() }
    single<PendingDao> { get<PendingDatabase>().pendingDao() }

    single<WorkDetailsDao> { get<WorkDetailsDatabase>().workDetailsDao() }
    single<SeriesDao> { get<WorkDetailsDatabase>().seriesDao() }
    single<ContestsDao> { get<WorkDetailsDatabase>().contestsDao() }
    single<WorkRecommendationsDao> { get<WorkDetailsDatabase>().workRecommendationsDao() }
    // The enum lookup DAOs all come from EnumsDatabase, which, unlike the user library and profile
    // databases, was created without the path callback.
    single<MarksDao> { get<EnumsDatabase>().marksDao() }
    single<AccessDao> { get<EnumsDatabase>().accessDao() }
    single<DownloadDao> { get<EnumsDatabase>().downloadDao() }
    single<LengthDao> { get<EnumsDatabase>().lengthDao() }
    single<PeriodDao> { get<EnumsDatabase>().periodDao() }
    single<PromoFragmentDao> { get<EnumsDatabase>().promoFragmentDao() }
    single<RatingPeriodDao> { get<EnumsDatabase>().ratingPeriodDao() }
    single<SeriesStateDao> { get<EnumsDatabase>().seriesStateDao() }
    single<SeriesOrderDao> { get<EnumsDatabase>().seriesOrderDao() }
    single<SortOrderDao> { get<EnumsDatabase>().sortOrderDao() }
    single<WorkFormDao> { get<EnumsDatabase>().workFormDao() }
    single<WorkStateDao> { get<EnumsDatabase>().workStateDao() }
    single<WorkFormatDao> { get<EnumsDatabase>().workFormatDao() }
    single<DurationDao> { get<EnumsDatabase>().durationDao() }

    // This comes from the same ProfileDatabase singleton as ProfileDao, whose path was supplied
    // through the storage settings callback.
    single<WebPushEnabledDao> { get<ProfileDatabase>().webPushEnabledDao() }
}
