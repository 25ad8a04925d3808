/*
 * Provides PendingDao by resolving PendingDatabase from the Koin scope and returning its
 * pendingDao(). The definition parameters are ignored.
 */
package app.author.today.db

import app.author.today.db.databases.pending.dao.PendingDao
import app.author.today.db.databases.pending.database.PendingDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PendingDaoFactory : (Scope, DefinitionParameters) -> PendingDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): PendingDao {
        return scope.get<PendingDatabase>().pendingDao()
    }
}
