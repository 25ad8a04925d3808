/*
 * Builds the getter for the last successfully opened chapter id and feeds it the
 * OnReaderErrorAvailableChaptersRepository from the requesting scope.
 * SaveLastSuccessOpenedChapterIdDefinition resolves the same repository type, so both depend on
 * whatever instance the scope hands out.
 */
package app.author.today.reader

import app.author.today.reader.domain.repository.OnReaderErrorAvailableChaptersRepository
import app.author.today.reader.domain.usecases.GetLastSuccessOpenedChapterIdImpl
import app.author.today.reader.domain.usecases.contract.GetLastSuccessOpenedChapterId
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class GetLastSuccessOpenedChapterIdDefinition : (Scope, DefinitionParameters) -> GetLastSuccessOpenedChapterId {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetLastSuccessOpenedChapterId {
        return GetLastSuccessOpenedChapterIdImpl(
            onReaderErrorAvailableChaptersRepository = scope.get<OnReaderErrorAvailableChaptersRepository>()
        )
    }

    companion object {
        /**
         * A single field-free factory object is reused for every registration.
         */
        val instance = GetLastSuccessOpenedChapterIdDefinition()
    }
}
