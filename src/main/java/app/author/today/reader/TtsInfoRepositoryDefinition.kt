/*
 * Creates the reader-menu TtsInfoRepository for Koin as a TtsInfoRepositoryImpl fed three
 * scope-resolved dependencies: the user library DAO, the account manager and the reader education
 * manager.
 */
package app.author.today.reader

import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.data.managers.ReaderEducationManager
import app.author.today.reader.data.repository.reader_menu.TtsInfoRepositoryImpl
import app.author.today.reader.domain.repository.reader_menu.TtsInfoRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class TtsInfoRepositoryDefinition : (Scope, DefinitionParameters) -> TtsInfoRepository {
    override fun invoke(
        scope: Scope,
        definitionParameters: DefinitionParameters,
    ): TtsInfoRepository {
        // Lookups run in argument order, so a missing definition for an earlier dependency throws
        // before the later ones are tried; a new repository is built on every invoke.
        return TtsInfoRepositoryImpl(
            userLibraryDao = scope.get<UserLibraryDao>(),
            accountManager = scope.get<AtAccountManager>(),
            readerEducationManager = scope.get<ReaderEducationManager>()
        )
    }

    companion object {
        val instance = TtsInfoRepositoryDefinition()
    }
}
