/*
 * Supplies the success-opened DAO from the SuccessOpenedDatabase in the scope, so its records live
 * in that database's file or, after a failed open, only in memory.
 */
package app.author.today.reader

import app.author.today.reader.data.model.databases.success_opened.dao.SuccessOpenedDao
import app.author.today.reader.data.model.databases.success_opened.database.SuccessOpenedDatabase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SuccessOpenedDaoDefinition {

    operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SuccessOpenedDao {
        return scope.get<SuccessOpenedDatabase>().successOpenedDao()
    }
}
