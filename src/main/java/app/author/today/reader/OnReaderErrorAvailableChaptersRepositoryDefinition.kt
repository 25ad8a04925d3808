/*
 * Builds the OnReaderErrorAvailableChaptersRepository implementation from the account manager and
 * two DAOs resolved in the scope.
 */
package app.author.today.reader

import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.data.model.databases.success_opened.dao.SuccessOpenedDao
import app.author.today.reader.data.repository.OnReaderErrorAvailableChaptersRepositoryImpl
import app.author.today.reader.domain.repository.OnReaderErrorAvailableChaptersRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OnReaderErrorAvailableChaptersRepositoryDefinition {

    operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): OnReaderErrorAvailableChaptersRepository {
        // SuccessOpenedDao is taken from the SuccessOpenedDatabase in the scope, so its records
        // last only for the process whenever that database fell back to memory.
        return OnReaderErrorAvailableChaptersRepositoryImpl(
            accountManager = scope.get<AtAccountManager>(),
            successOpenedDao = scope.get<SuccessOpenedDao>(),
            readerStatsDao = scope.get<ReaderStatsDao>(),
        )
    }
}
