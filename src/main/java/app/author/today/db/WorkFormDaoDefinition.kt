/*
 * Koin definition that hands out the WorkFormDao of the EnumsDatabase resolved from the scope; the
 * parameters are not read.
 */
package app.author.today.db

import app.author.today.db.databases.enums.dao.WorkFormDao
import app.author.today.db.databases.enums.database.EnumsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class WorkFormDaoDefinition : (Scope, DefinitionParameters) -> WorkFormDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): WorkFormDao {
        return scope.get<EnumsDatabase>().getWorkFormDao()
    }

    companion object {

        /**
         * Holds no fields, so one shared instance is enough.
         */
        val instance = WorkFormDaoDefinition()
    }
}
