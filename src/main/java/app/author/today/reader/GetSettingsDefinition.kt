/*
 * Supplies GetSettings to Koin by wrapping the ReaderSettingsRepository from the calling scope in
 * GetSettingsImpl.
 */
package app.author.today.reader

import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.domain.usecases.GetSettingsImpl
import app.author.today.reader.domain.usecases.contract.GetSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class GetSettingsDefinition : (Scope, DefinitionParameters) -> GetSettings {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetSettings {
        // Each call constructs a new GetSettingsImpl, and resolution fails if no repository is
        // registered.
        return GetSettingsImpl(scope.get<ReaderSettingsRepository>())
    }
    companion object {
        val instance = GetSettingsDefinition()
    }
}
