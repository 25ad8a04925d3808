/*
 * Koin definition that returns the SeriesOrderDao of the EnumsDatabase resolved from the scope,
 * and does not read the parameters.
 */
package app.author.today.db

import app.author.today.db.databases.enums.dao.SeriesOrderDao
import app.author.today.db.databases.enums.database.EnumsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SeriesOrderDaoDefinition : (Scope, DefinitionParameters) -> SeriesOrderDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SeriesOrderDao {
        // Needs an EnumsDatabase declared in the container, or scope.get throws.
        return scope.get<EnumsDatabase>().getSeriesOrderDao()
    }

    companion object {

        val instance = SeriesOrderDaoDefinition()
    }
}
