/*
 * Koin definition that gets the EnumsDatabase from the scope and returns its PromoFragmentDao; the
 * definition parameters are never read.
 */
package app.author.today.db

import app.author.today.db.databases.enums.dao.PromoFragmentDao
import app.author.today.db.databases.enums.database.EnumsDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class PromoFragmentDaoDefinition : (Scope, DefinitionParameters) -> PromoFragmentDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): PromoFragmentDao {
        // The DAO is produced by the database object, not by the container.
        return scope.get<EnumsDatabase>().getPromoFragmentDao()
    }

    companion object {

        val instance = PromoFragmentDaoDefinition()
    }
}
