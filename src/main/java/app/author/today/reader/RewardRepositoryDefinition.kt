/*
 * Creates the reader-menu RewardRepository for Koin as a RewardRepositoryImpl that combines the
 * user library DAO and the account manager, both resolved from the requesting scope.
 */
package app.author.today.reader

import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.data.repository.reader_menu.RewardRepositoryImpl
import app.author.today.reader.domain.repository.reader_menu.RewardRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class RewardRepositoryDefinition : (Scope, DefinitionParameters) -> RewardRepository {

    override fun invoke(
        scope: Scope,
        definitionParameters: DefinitionParameters,
    ): RewardRepository {
        // The DAO is passed by position and must match the constructor's first parameter, while
        // the account manager is bound by name.
        return RewardRepositoryImpl(
            scope.get<UserLibraryDao>(),
            accountManager = scope.get<AtAccountManager>()
        )
    }

    companion object {
        val instance = RewardRepositoryDefinition()
    }
}
