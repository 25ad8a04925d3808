/*
 * Koin definition that returns the LengthDao of the EnumsDatabase found in the scope; the
 * definition parameters are ignored.
 */
package app.author.today.db

import app.author.today.db.databases.enums.dao.LengthDao
import app.author.today.db.databases.enums.database.EnumsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class LengthDaoDefinition : (Scope, DefinitionParameters) -> LengthDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): LengthDao {
        return scope.get<EnumsDatabase>().getLengthDao()
    }

    companion object {

        /**
         * A single shared instance, since the class holds no fields.
         */
        val instance = LengthDaoDefinition()
    }
}
