/*
 * Creates the GetContent use case for Koin by resolving both the content repository and the reader
 * settings repository from the calling scope and passing them by name into GetContentImpl.
 */
package app.author.today.reader

import app.author.today.reader.domain.repository.ContentRepository
import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.domain.usecases.GetContentImpl
import app.author.today.reader.domain.usecases.contract.GetContent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class GetContentDefinition : (Scope, DefinitionParameters) -> GetContent {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetContent {
        return GetContentImpl(
            contentRepository = scope.get<ContentRepository>(),
            settingsRepository = scope.get<ReaderSettingsRepository>()
        )
    }
    companion object {
        /**
         * The class has no fields, so one shared instance serves every registration.
         */
        val instance = GetContentDefinition()
    }
}
