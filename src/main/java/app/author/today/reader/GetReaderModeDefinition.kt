/*
 * Creates GetReaderMode for Koin by handing GetReaderModeImpl the ReaderSettingsRepository from
 * the requesting scope.
 */
package app.author.today.reader

import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.domain.usecases.GetReaderModeImpl
import app.author.today.reader.domain.usecases.contract.GetReaderMode
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class GetReaderModeDefinition : (Scope, DefinitionParameters) -> GetReaderMode {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetReaderMode {
        // A new Impl is constructed on each call, over the same repository type that
        // SaveReaderModeDefinition resolves.
        return GetReaderModeImpl(scope.get<ReaderSettingsRepository>())
    }

    companion object {
        val instance = GetReaderModeDefinition()
    }
}
