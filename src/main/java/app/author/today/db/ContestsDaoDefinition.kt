/*
 * Koin definition that returns the ContestsDao taken from the WorkDetailsDatabase in the scope,
 * and ignores the parameters.
 */
package app.author.today.db

import app.author.today.db.databases.word_details.dao.ContestsDao
import app.author.today.db.databases.word_details.database.WorkDetailsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ContestsDaoDefinition : (Scope, DefinitionParameters) -> ContestsDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ContestsDao {
        // The DAO comes from the database, not from the container.
        return scope.get<WorkDetailsDatabase>().contestsDao()
    }

    companion object {

        val instance = ContestsDaoDefinition()
    }
}
