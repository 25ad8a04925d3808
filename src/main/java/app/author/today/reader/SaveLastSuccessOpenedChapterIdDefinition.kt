/*
 * Supplies SaveLastSuccessOpenedChapterId to Koin, built on the
 * OnReaderErrorAvailableChaptersRepository from the requesting scope.
 * GetLastSuccessOpenedChapterIdDefinition resolves the same repository type, so both use cases
 * depend on whichever instance the scope hands out.
 */
package app.author.today.reader

import app.author.today.reader.domain.repository.OnReaderErrorAvailableChaptersRepository
import app.author.today.reader.domain.usecases.SaveLastSuccessOpenedChapterIdImpl
import app.author.today.reader.domain.usecases.contract.SaveLastSuccessOpenedChapterId
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SaveLastSuccessOpenedChapterIdDefinition : (Scope, DefinitionParameters) -> SaveLastSuccessOpenedChapterId {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SaveLastSuccessOpenedChapterId {
        return SaveLastSuccessOpenedChapterIdImpl(
            onReaderErrorAvailableChaptersRepository = scope.get<OnReaderErrorAvailableChaptersRepository>()
        )
    }

    companion object {
        /**
         * A single field-free factory object is reused by every registration.
         */
        val instance = SaveLastSuccessOpenedChapterIdDefinition()
    }
}
