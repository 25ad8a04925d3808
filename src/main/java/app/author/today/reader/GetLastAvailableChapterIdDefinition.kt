/*
 * Produces GetLastAvailableChapterId for Koin from the OnReaderErrorAvailableChaptersRepository in
 * the requesting scope. The previous-chapter and last-opened-chapter factories in this package
 * resolve the same repository type.
 */
package app.author.today.reader

import app.author.today.reader.domain.repository.OnReaderErrorAvailableChaptersRepository
import app.author.today.reader.domain.usecases.GetLastAvailableChapterIdImpl
import app.author.today.reader.domain.usecases.contract.GetLastAvailableChapterId
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class GetLastAvailableChapterIdDefinition : (Scope, DefinitionParameters) -> GetLastAvailableChapterId {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetLastAvailableChapterId {
        // Each invoke creates a new Impl, and a missing repository definition makes this lookup
        // throw.
        return GetLastAvailableChapterIdImpl(
            onReaderErrorAvailableChaptersRepository = scope.get<OnReaderErrorAvailableChaptersRepository>()
        )
    }

    companion object {
        val instance = GetLastAvailableChapterIdDefinition()
    }
}
