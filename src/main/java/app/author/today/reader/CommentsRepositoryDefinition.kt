/*
 * Builds the comments repository for Koin from two dependencies found in the calling scope: the
 * user library DAO and the account manager.
 */
package app.author.today.reader

import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.data.repository.reader_menu.CommentsRepositoryImpl
import app.author.today.reader.domain.repository.reader_menu.CommentsRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CommentsRepositoryDefinition {

    operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CommentsRepository {
        // A new instance is made on each call; whether it is shared depends on how this definition
        // is registered.
        return CommentsRepositoryImpl(
            userLibraryDao = scope.get<UserLibraryDao>(),
            accountManager = scope.get<AtAccountManager>(),
        )
    }
}
