/*
 * Assembles the reader's content repository from thirteen dependencies resolved out of the Koin
 * scope. They cover account and profile data, reading statistics, work details and history,
 * library storage, demo-user and restriction checks, start destination data and string resources.
 * The argument names follow the constructor's parameters, so the startDestinationDataRepository
 * slot takes a StartDestinationDataManager.
 */
package app.author.today.reader

import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.word_details.dao.WorkDetailsDao
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.profile.data.ProfileManager
import app.author.today.reader.data.old_reader_data_source.SaveHistoryRepository
import app.author.today.reader.data.old_reader_data_source.WorkDataRepository
import app.author.today.reader.data.repository.ContentRepositoryImpl
import app.author.today.reader.data.repository.reader_stats.ReaderStatsHelper
import app.author.today.reader.domain.repository.ContentRepository
import app.author.today.reader.domain.repository.ReaderStatsRepository
import app.author.today.routing.startdestination.StartDestinationDataManager
import app.author.today.user_use_cases_api.IsDemoUser
import app.author.today.work_use_cases.domain.CheckWorkForRestrictions
import app.author.today.you_are_interested_api.use_cases.SaveInterestingWork

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContentRepositoryDefinition {

    operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ContentRepository {
        // ReaderStatsRepository, WorkDataRepository and ReaderStatsHelper are registered as
        // singles by CommonReaderFeatureModule, so the repository built here shares those
        // instances with their other users. Each scope.get throws if no definition for its type is
        // registered, so every dependency here must be declared before a ContentRepository is
        // resolved.
        return ContentRepositoryImpl(
            accountManager = scope.get<AtAccountManager>(),
            profileManager = scope.get<ProfileManager>(),
            readerStatsRepository = scope.get<ReaderStatsRepository>(),
            workDataRepository = scope.get<WorkDataRepository>(),
            detailsDao = scope.get<WorkDetailsDao>(),
            saveHistoryRepository = scope.get<SaveHistoryRepository>(),
            saveInterestingWork = scope.get<SaveInterestingWork>(),
            isDemoUser = scope.get<IsDemoUser>(),
            startDestinationDataRepository = scope.get<StartDestinationDataManager>(),
            readerStatsHelper = scope.get<ReaderStatsHelper>(),
            userLibraryDao = scope.get<UserLibraryDao>(),
            checkWorkForRestrictions = scope.get<CheckWorkForRestrictions>(),
            resourceProvider = scope.get<ResourceProvider>()
        )
    }
}
