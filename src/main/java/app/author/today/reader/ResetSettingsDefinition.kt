/*
 * Builds ResetSettings for Koin from the ReaderSettingsRepository in the requesting scope, the
 * same repository type that the get and save settings factories resolve.
 */
package app.author.today.reader

import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.domain.usecases.ResetSettingsImpl
import app.author.today.reader.domain.usecases.contract.ResetSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ResetSettingsDefinition : (Scope, DefinitionParameters) -> ResetSettings {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ResetSettings {
        // Each invoke creates a fresh ResetSettingsImpl, and no other dependency is passed to it.
        return ResetSettingsImpl(scope.get<ReaderSettingsRepository>())
    }

    companion object {
        val instance = ResetSettingsDefinition()
    }
}
