/*
 * Supplies HideSeriesOfflineDao to dependency injection: invoke looks up UserLibraryDatabase in
 * the Koin scope and returns the DAO it hands out. The parameters are unused.
 */
package app.author.today.db

import app.author.today.db.databases.user_library.dao.HideSeriesOfflineDao
import app.author.today.db.databases.user_library.database.UserLibraryDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HideSeriesOfflineDaoFactory : (Scope, DefinitionParameters) -> HideSeriesOfflineDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): HideSeriesOfflineDao {
        return scope.get<UserLibraryDatabase>().getHideSeriesOfflineDao()
    }
}
