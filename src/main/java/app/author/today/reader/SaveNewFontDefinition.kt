/*
 * Produces SaveNewFont for Koin by wrapping the ReaderSettingsRepository from the calling scope in
 * SaveNewFontImpl; DeleteExternalFontDefinition resolves the same repository type.
 */
package app.author.today.reader

import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.domain.usecases.SaveNewFontImpl
import app.author.today.reader.domain.usecases.contract.SaveNewFont
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SaveNewFontDefinition : (Scope, DefinitionParameters) -> SaveNewFont {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SaveNewFont {
        // Each call creates a new use case, and it throws if the repository cannot be resolved.
        return SaveNewFontImpl(scope.get<ReaderSettingsRepository>())
    }

    companion object {
        val instance = SaveNewFontDefinition()
    }
}
