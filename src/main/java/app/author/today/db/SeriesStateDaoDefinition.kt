/*
 * Koin definition that gets the EnumsDatabase from the scope and supplies its SeriesStateDao; the
 * definition parameters go unused.
 */
package app.author.today.db

import app.author.today.db.databases.enums.dao.SeriesStateDao
import app.author.today.db.databases.enums.database.EnumsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SeriesStateDaoDefinition : (Scope, DefinitionParameters) -> SeriesStateDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SeriesStateDao {
        // The DAO comes from the database object, not from a separate container entry.
        return scope.get<EnumsDatabase>().getSeriesStateDao()
    }

    companion object {

        val instance = SeriesStateDaoDefinition()
    }
}
