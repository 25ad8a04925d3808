/*
 * Provides ProfileDao for injection: invoke resolves ProfileDatabase from the Koin scope and
 * returns its profileDao(). The definition parameters are not used.
 */
package app.author.today.db

import app.author.today.db.databases.profile.dao.ProfileDao
import app.author.today.db.databases.profile.database.ProfileDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileDaoFactory : (Scope, DefinitionParameters) -> ProfileDao {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProfileDao {
        return scope.get<ProfileDatabase>().profileDao()
    }
}
