package app.author.today.db

import org.koin.core.module.Module

/**
 * Registers the definitions of this package: the storage settings and their use cases, the
 * databases and their DAOs (each database and DAO a single).
 */
val DbModuleDeclaration: Module.() -> Unit = {
    factory(StoragePreferencesQualifier, definition = SharedPreferencesDelegateDefinition)
    single(definition = StorageSettingsRepositoryDefinition)
    factory(definition = AvailableStoragesFactory)
    factory(definition = CanChoiceStorageDefinition.instance)
    factory(definition = CurrentStorageDefinition.instance)
    factory(definition = GetActualStoragePathFactory.instance)
    factory(definition = GetActualDbPathFactory.instance)
    factory(definition = NeedMoveStorageFactory.instance)
    factory(definition = MoveStorageFactory.instance)
    factory(definition = UpdateNeedMoveStorageDefinition)
    factory(definition = AudioDirDefinition)
    factory(definition = WorkAudioDirDefinition)
    factory(definition = WorkAudioFileDefinition)
    factory(definition = WorkAudioDownloadedChaptersDefinition)

    single(definition = ChapterDatabaseDefinition)
    single(definition = UserLibraryDatabaseDefinition)
    single(definition = ReaderStatsDatabaseDefinition)
    single(definition = ReadingStatsToSyncDatabaseDefinition)
    single(definition = ProfileDatabaseDefinition)
    single(definition = PendingDatabaseFactory)
    single(definition = EnumsDatabaseFactory)
    single(definition = WorkDetailsDatabaseFactory)

    single(definition = ChapterDaoFactory)
    single(definition = UserLibraryDaoFactory)
    single(definition = WorkToSyncDaoFactory)
    single(definition = WorkWithOfflineStatusDaoFactory)
    single(definition = AudioBooksWithDownloadSettingsDaoFactory)
    single(definition = WorkReadTimeDaoFactory)
    single(definition = HideAuthorsOfflineDaoFactory)
    single(definition = HideSeriesOfflineDaoFactory)
    single(definition = ReaderStatsDaoFactory)
    single(definition = ReadingStatsToSyncDaoFactory)
    single(definition = ProfileDaoFactory)
    single(definition = PendingDaoFactory)
    single(definition = WebPushEnabledDaoFactory.instance)

    single(definition = WorkDetailsDaoDefinition.instance)
    single(definition = SeriesDaoDefinition.instance)
    single(definition = ContestsDaoDefinition.instance)
    single(definition = WorkRecommendationsDaoDefinition.instance)

    single(definition = MarksDaoDefinition.instance)
    single(definition = AccessDaoDefinition.instance)
    single(definition = DownloadDaoDefinition.instance)
    single(definition = LengthDaoDefinition.instance)
    single(definition = PeriodDaoDefinition.instance)
    single(definition = PromoFragmentDaoDefinition.instance)
    single(definition = RatingPeriodDaoDefinition.instance)
    single(definition = SeriesStateDaoDefinition.instance)
    single(definition = SeriesOrderDaoDefinition.instance)
    single(definition = SortOrderDaoDefinition.instance)
    single(definition = WorkFormDaoDefinition.instance)
    single(definition = WorkStateDaoDefinition.instance)
    single(definition = WorkFormatDaoDefinition.instance)
    single(definition = DurationDaoDefinition.instance)
}
