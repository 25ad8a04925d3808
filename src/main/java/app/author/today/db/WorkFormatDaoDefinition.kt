/*
 * Koin definition that returns the WorkFormatDao of the EnumsDatabase taken from the scope, and
 * ignores the definition parameters.
 */
package app.author.today.db

import app.author.today.db.databases.enums.dao.WorkFormatDao
import app.author.today.db.databases.enums.database.EnumsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class WorkFormatDaoDefinition : (Scope, DefinitionParameters) -> WorkFormatDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): WorkFormatDao {
        // Fails with the Koin lookup error when no EnumsDatabase is declared.
        return scope.get<EnumsDatabase>().getWorkFormatDao()
    }

    companion object {

        val instance = WorkFormatDaoDefinition()
    }
}
