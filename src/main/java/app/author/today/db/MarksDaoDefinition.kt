/*
 * Koin definition that supplies the MarksDao by asking the scope for the EnumsDatabase; the
 * parameters are not used.
 */
package app.author.today.db

import app.author.today.db.databases.enums.dao.MarksDao
import app.author.today.db.databases.enums.database.EnumsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class MarksDaoDefinition : (Scope, DefinitionParameters) -> MarksDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MarksDao {
        // Fails with the Koin lookup error when no EnumsDatabase is registered.
        return scope.get<EnumsDatabase>().getMarksDao()
    }

    companion object {

        val instance = MarksDaoDefinition()
    }
}
