/*
 * Koin definition that returns the PeriodDao of the EnumsDatabase resolved from the scope, and
 * ignores the parameters.
 */
package app.author.today.db

import app.author.today.db.databases.enums.dao.PeriodDao
import app.author.today.db.databases.enums.database.EnumsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class PeriodDaoDefinition : (Scope, DefinitionParameters) -> PeriodDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): PeriodDao {
        return scope.get<EnumsDatabase>().getPeriodDao()
    }

    companion object {

        /**
         * Holds no state, so one instance can back every registration.
         */
        val instance = PeriodDaoDefinition()
    }
}
