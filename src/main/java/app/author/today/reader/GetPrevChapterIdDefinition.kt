/*
 * Supplies GetPrevChapterId to Koin, built from the OnReaderErrorAvailableChaptersRepository
 * resolved in the calling scope; every invoke yields a new GetPrevChapterIdImpl.
 */
package app.author.today.reader

import app.author.today.reader.domain.repository.OnReaderErrorAvailableChaptersRepository
import app.author.today.reader.domain.usecases.GetPrevChapterIdImpl
import app.author.today.reader.domain.usecases.contract.GetPrevChapterId
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class GetPrevChapterIdDefinition : (Scope, DefinitionParameters) -> GetPrevChapterId {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetPrevChapterId {
        return GetPrevChapterIdImpl(
            onReaderErrorAvailableChaptersRepository = scope.get<OnReaderErrorAvailableChaptersRepository>()
        )
    }

    companion object {
        /**
         * This is a shared factory object; the class has no fields, so nothing is carried between
         * calls.
         */
        val instance = GetPrevChapterIdDefinition()
    }
}
