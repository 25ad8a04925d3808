/*
 * Supplies WorkWithOfflineStatusDao to dependency injection: invoke resolves UserLibraryDatabase
 * from the Koin scope it receives and returns the DAO that database provides. The parameters play
 * no part.
 */
package app.author.today.db

import app.author.today.db.databases.user_library.dao.WorkWithOfflineStatusDao
import app.author.today.db.databases.user_library.database.UserLibraryDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WorkWithOfflineStatusDaoFactory : (Scope, DefinitionParameters) -> WorkWithOfflineStatusDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): WorkWithOfflineStatusDao {
        return scope.get<UserLibraryDatabase>().getWorkWithOfflineStatusDao()
    }
}
