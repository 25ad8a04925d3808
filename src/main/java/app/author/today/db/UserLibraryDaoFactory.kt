/*
 * Provides UserLibraryDao by resolving UserLibraryDatabase from the Koin scope and returning the
 * DAO from getUserLibraryDao(). The parameters are unused.
 */
package app.author.today.db

import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.database.UserLibraryDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserLibraryDaoFactory : (Scope, DefinitionParameters) -> UserLibraryDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserLibraryDao {
        return scope.get<UserLibraryDatabase>().getUserLibraryDao()
    }
}
