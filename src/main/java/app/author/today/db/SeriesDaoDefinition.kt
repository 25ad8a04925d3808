/*
 * Koin definition that hands out the SeriesDao of the WorkDetailsDatabase taken from the scope;
 * the parameters are not used.
 */
package app.author.today.db

import app.author.today.db.databases.word_details.dao.SeriesDao
import app.author.today.db.databases.word_details.database.WorkDetailsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SeriesDaoDefinition : (Scope, DefinitionParameters) -> SeriesDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SeriesDao {
        return scope.get<WorkDetailsDatabase>().seriesDao()
    }

    companion object {

        /**
         * Holds no fields, so one shared instance can serve every registration.
         */
        val instance = SeriesDaoDefinition()
    }
}
