/*
 * Koin definition that resolves the EnumsDatabase and hands out its DownloadDao; the parameters
 * passed to invoke are not read.
 */
package app.author.today.db

import app.author.today.db.databases.enums.dao.DownloadDao
import app.author.today.db.databases.enums.database.EnumsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class DownloadDaoDefinition : (Scope, DefinitionParameters) -> DownloadDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): DownloadDao {
        return scope.get<EnumsDatabase>().getDownloadDao()
    }

    companion object {

        /**
         * Holds no state, so this single instance can be reused at every registration.
         */
        val instance = DownloadDaoDefinition()
    }
}
