/*
 * Wraps the scope's ReaderSettingsRepository in SaveSettingsImpl to give Koin a SaveSettings use
 * case.
 */
package app.author.today.reader

import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.domain.usecases.SaveSettingsImpl
import app.author.today.reader.domain.usecases.contract.SaveSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SaveSettingsDefinition : (Scope, DefinitionParameters) -> SaveSettings {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SaveSettings {
        // A new Impl is constructed on each call, and the lookup throws if the scope has no
        // ReaderSettingsRepository definition.
        return SaveSettingsImpl(scope.get<ReaderSettingsRepository>())
    }
    companion object {
        val instance = SaveSettingsDefinition()
    }
}
