/*
 * Supplies ReadingStatsToSyncDao to dependency injection: invoke resolves
 * ReadingStatsToSyncDatabase from the Koin scope it receives and returns that database's DAO. The
 * definition parameters are left unused.
 */
package app.author.today.db

import app.author.today.db.databases.reading_stats_to_sync.dao.ReadingStatsToSyncDao
import app.author.today.db.databases.reading_stats_to_sync.database.ReadingStatsToSyncDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReadingStatsToSyncDaoFactory :
    (Scope, DefinitionParameters) -> ReadingStatsToSyncDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReadingStatsToSyncDao {
        return scope.get<ReadingStatsToSyncDatabase>().readingStatsToSyncDao()
    }
}
