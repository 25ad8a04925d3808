/*
 * Builds SaveReaderMode for Koin from the ReaderSettingsRepository in the requesting scope, over
 * the same repository type that GetReaderModeDefinition uses.
 */
package app.author.today.reader

import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.domain.usecases.SaveReaderModeImpl
import app.author.today.reader.domain.usecases.contract.SaveReaderMode
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SaveReaderModeDefinition : (Scope, DefinitionParameters) -> SaveReaderMode {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SaveReaderMode {
        // Each invoke creates a fresh SaveReaderModeImpl, and it needs no other dependency.
        return SaveReaderModeImpl(scope.get<ReaderSettingsRepository>())
    }

    companion object {
        val instance = SaveReaderModeDefinition()
    }
}
