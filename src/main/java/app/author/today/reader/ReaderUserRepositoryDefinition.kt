/*
 * Provides ReaderUserRepository to Koin as a ReaderUserRepositoryImpl backed by the
 * AtAccountManager resolved from the requesting scope.
 */
package app.author.today.reader

import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.data.repository.ReaderUserRepositoryImpl
import app.author.today.reader.domain.repository.ReaderUserRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ReaderUserRepositoryDefinition : (Scope, DefinitionParameters) -> ReaderUserRepository {
    override fun invoke(
        scope: Scope,
        definitionParameters: DefinitionParameters,
    ): ReaderUserRepository {
        // The account manager is the only dependency; a new repository is built on every invoke,
        // and the lookup throws when the scope cannot supply AtAccountManager.
        return ReaderUserRepositoryImpl(
            accountManager = scope.get<AtAccountManager>()
        )
    }

    companion object {
        val instance = ReaderUserRepositoryDefinition()
    }
}
