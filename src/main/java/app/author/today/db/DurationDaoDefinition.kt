/*
 * Koin definition that gets the EnumsDatabase from the scope and returns its DurationDao, with no
 * use of the parameters.
 */
package app.author.today.db

import app.author.today.db.databases.enums.dao.DurationDao
import app.author.today.db.databases.enums.database.EnumsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class DurationDaoDefinition : (Scope, DefinitionParameters) -> DurationDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): DurationDao {
        // Throws through scope.get when no EnumsDatabase is declared.
        return scope.get<EnumsDatabase>().getDurationDao()
    }

    companion object {

        val instance = DurationDaoDefinition()
    }
}
