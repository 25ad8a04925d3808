/*
 * Wires GetProgressImpl to the ProgressRepository resolved from the requesting scope, producing
 * the GetProgress use case for Koin.
 */
package app.author.today.reader

import app.author.today.reader.domain.repository.ProgressRepository
import app.author.today.reader.domain.usecases.GetProgressImpl
import app.author.today.reader.domain.usecases.contract.GetProgress
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class GetProgressDefinition : (Scope, DefinitionParameters) -> GetProgress {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetProgress {
        // Each invoke creates a new use case, and the lookup throws when the scope has no
        // ProgressRepository.
        return GetProgressImpl(
            progressRepository = scope.get<ProgressRepository>()
        )
    }
    companion object {
        val instance = GetProgressDefinition()
    }
}
