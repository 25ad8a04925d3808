/*
 * Provides ReaderStatsDao for injection by resolving ReaderStatsDatabase from the Koin scope and
 * returning its readerStatsDao(). The parameters are ignored.
 */
package app.author.today.db

import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.db.databases.reader_stats.database.ReaderStatsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReaderStatsDaoFactory : (Scope, DefinitionParameters) -> ReaderStatsDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReaderStatsDao {
        return scope.get<ReaderStatsDatabase>().readerStatsDao()
    }
}
