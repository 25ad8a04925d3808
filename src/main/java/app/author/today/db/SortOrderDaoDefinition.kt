/*
 * Koin definition that returns the SortOrderDao of the EnumsDatabase found in the scope, with no
 * use of the parameters.
 */
package app.author.today.db

import app.author.today.db.databases.enums.dao.SortOrderDao
import app.author.today.db.databases.enums.database.EnumsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SortOrderDaoDefinition : (Scope, DefinitionParameters) -> SortOrderDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SortOrderDao {
        return scope.get<EnumsDatabase>().getSortOrderDao()
    }

    companion object {

        /**
         * Holds no state, so one instance can be shared by all registrations.
         */
        val instance = SortOrderDaoDefinition()
    }
}
