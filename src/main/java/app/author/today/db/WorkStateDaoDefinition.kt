/*
 * Koin definition that returns the WorkStateDao of the EnumsDatabase resolved from the scope, and
 * ignores the parameters.
 */
package app.author.today.db

import app.author.today.db.databases.enums.dao.WorkStateDao
import app.author.today.db.databases.enums.database.EnumsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class WorkStateDaoDefinition : (Scope, DefinitionParameters) -> WorkStateDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): WorkStateDao {
        return scope.get<EnumsDatabase>().getWorkStateDao()
    }

    companion object {

        /**
         * Holds no state, so this one instance can be reused at every registration.
         */
        val instance = WorkStateDaoDefinition()
    }
}
