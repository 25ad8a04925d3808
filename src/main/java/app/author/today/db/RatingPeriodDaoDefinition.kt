/*
 * Koin definition that resolves the EnumsDatabase and returns its RatingPeriodDao, ignoring the
 * parameters.
 */
package app.author.today.db

import app.author.today.db.databases.enums.dao.RatingPeriodDao
import app.author.today.db.databases.enums.database.EnumsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class RatingPeriodDaoDefinition : (Scope, DefinitionParameters) -> RatingPeriodDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): RatingPeriodDao {
        // Throws through scope.get if no EnumsDatabase is declared in the container.
        return scope.get<EnumsDatabase>().getRatingPeriodDao()
    }

    companion object {

        val instance = RatingPeriodDaoDefinition()
    }
}
