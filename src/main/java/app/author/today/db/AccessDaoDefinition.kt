/*
 * Koin definition that looks up the EnumsDatabase in the given scope and returns its AccessDao; it
 * never reads the definition parameters.
 */
package app.author.today.db

import app.author.today.db.databases.enums.dao.AccessDao
import app.author.today.db.databases.enums.database.EnumsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class AccessDaoDefinition : (Scope, DefinitionParameters) -> AccessDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): AccessDao {
        return scope.get<EnumsDatabase>().getAccessDao()
    }

    companion object {

        /**
         * Holds no state, so this one shared instance can be passed wherever the definition is
         * registered.
         */
        val instance = AccessDaoDefinition()
    }
}
