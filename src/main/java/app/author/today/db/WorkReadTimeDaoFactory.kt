/*
 * Supplies WorkReadTimeDao for injection: invoke resolves UserLibraryDatabase from the given Koin
 * scope and returns the DAO from getWorkReadTimeDao(). The parameters are ignored.
 */
package app.author.today.db

import app.author.today.db.databases.user_library.dao.WorkReadTimeDao
import app.author.today.db.databases.user_library.database.UserLibraryDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WorkReadTimeDaoFactory : (Scope, DefinitionParameters) -> WorkReadTimeDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): WorkReadTimeDao {
        return scope.get<UserLibraryDatabase>().getWorkReadTimeDao()
    }
}
