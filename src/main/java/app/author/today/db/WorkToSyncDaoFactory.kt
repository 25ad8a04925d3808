/*
 * Provides WorkToSyncDao by looking up UserLibraryDatabase in the Koin scope and returning its
 * getWorkToSyncDao(). The definition parameters are unused.
 */
package app.author.today.db

import app.author.today.db.databases.user_library.dao.WorkToSyncDao
import app.author.today.db.databases.user_library.database.UserLibraryDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WorkToSyncDaoFactory : (Scope, DefinitionParameters) -> WorkToSyncDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): WorkToSyncDao {
        return scope.get<UserLibraryDatabase>().getWorkToSyncDao()
    }
}
