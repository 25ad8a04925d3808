/*
 * Supplies HideAuthorsOfflineDao to dependency injection: invoke resolves UserLibraryDatabase from
 * the given Koin scope and returns the DAO obtained from it. The parameters are ignored.
 */
package app.author.today.db

import app.author.today.db.databases.user_library.dao.HideAuthorsOfflineDao
import app.author.today.db.databases.user_library.database.UserLibraryDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HideAuthorsOfflineDaoFactory :
    (Scope, DefinitionParameters) -> HideAuthorsOfflineDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): HideAuthorsOfflineDao {
        return scope.get<UserLibraryDatabase>().getHideAuthorsOfflineDao()
    }
}
