/*
 * Koin definition that gets the WorkDetailsDatabase from the scope and returns its
 * WorkRecommendationsDao; the definition parameters are never used.
 */
package app.author.today.db

import app.author.today.db.databases.word_details.dao.WorkRecommendationsDao
import app.author.today.db.databases.word_details.database.WorkDetailsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class WorkRecommendationsDaoDefinition : (Scope, DefinitionParameters) -> WorkRecommendationsDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): WorkRecommendationsDao {
        // The DAO is produced by the database object, so the database must be declared in the
        // container first.
        return scope.get<WorkDetailsDatabase>().workRecommendationsDao()
    }

    companion object {

        val instance = WorkRecommendationsDaoDefinition()
    }
}
