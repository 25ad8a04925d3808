/*
 * Supplies Koin with a DeleteExternalFont by resolving ReaderSettingsRepository from the
 * requesting scope and wrapping it in DeleteExternalFontImpl.
 */
package app.author.today.reader

import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.domain.usecases.DeleteExternalFontImpl
import app.author.today.reader.domain.usecases.contract.DeleteExternalFont
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class DeleteExternalFontDefinition : (Scope, DefinitionParameters) -> DeleteExternalFont {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeleteExternalFont {
        // Each call builds a new use case, and the lookup throws if the scope cannot provide the
        // repository.
        return DeleteExternalFontImpl(scope.get<ReaderSettingsRepository>())
    }

    companion object {
        val instance = DeleteExternalFontDefinition()
    }
}
