/*
 * Koin definition that resolves the WorkDetailsDatabase from the scope and returns its
 * WorkDetailsDao; the parameters passed in are ignored.
 */
package app.author.today.db

import app.author.today.db.databases.word_details.dao.WorkDetailsDao
import app.author.today.db.databases.word_details.database.WorkDetailsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class WorkDetailsDaoDefinition : (Scope, DefinitionParameters) -> WorkDetailsDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): WorkDetailsDao {
        // Throws through scope.get when no WorkDetailsDatabase is registered in the container.
        return scope.get<WorkDetailsDatabase>().workDetailsDao()
    }

    companion object {

        val instance = WorkDetailsDaoDefinition()
    }
}
