/*
 * Builds the history repository by resolving the account manager and history manager from the Koin
 * scope and passing them by name to SaveHistoryRepositoryImpl, exposed only through the
 * SaveHistoryRepository interface.
 */
package app.author.today.reader

import app.author.today.feature_history_api.data.repository.HistoryManager
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.data.old_reader_data_source.SaveHistoryRepository
import app.author.today.reader.data.old_reader_data_source.SaveHistoryRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Koin single definition of the reader module
internal class SaveHistoryRepositoryFactory : Function2<Scope, DefinitionParameters, SaveHistoryRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SaveHistoryRepository {
        return SaveHistoryRepositoryImpl(
            accountManager = scope.get<AtAccountManager>(),
            historyManager = scope.get<HistoryManager>()
        )
    }

    /**
     * Stateless, so one shared instance can serve as the definition function.
     */
    companion object {
        val INSTANCE = SaveHistoryRepositoryFactory()
    }

}
