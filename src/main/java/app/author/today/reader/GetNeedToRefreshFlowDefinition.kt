/*
 * Koin definition that provides GetNeedToRefreshFlow by resolving a ReaderUserRepository from the
 * scope and passing it to GetNeedToRefreshFlowImpl.
 */
package app.author.today.reader

import app.author.today.reader.domain.repository.ReaderUserRepository
import app.author.today.reader.domain.usecases.GetNeedToRefreshFlowImpl
import app.author.today.reader.domain.usecases.contract.GetNeedToRefreshFlow
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetNeedToRefreshFlowDefinition : Function2<Scope, DefinitionParameters, GetNeedToRefreshFlow> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): GetNeedToRefreshFlow {
        // Looked up by type with no qualifier, so an unqualified ReaderUserRepository binding must
        // exist.
        return GetNeedToRefreshFlowImpl(
            readerUserRepository = p1.get<ReaderUserRepository>()
        )
    }
}
