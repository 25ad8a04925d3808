/*
 * Koin definition that creates GetMenuStatusInfo from a WorkStatusRepository found in the scope,
 * wired into GetMenuStatusInfoImpl.
 */
package app.author.today.reader

import app.author.today.reader.domain.usecases.contract.GetMenuStatusInfo
import app.author.today.reader.domain.usecases.reader_menu.GetMenuStatusInfoImpl
import app.author.today.work_use_cases.data.WorkStatusRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Has the shape of a Koin definition, scope and parameters in, instance out.
 */
internal object GetMenuStatusInfoDefinition : Function2<Scope, DefinitionParameters, GetMenuStatusInfo> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): GetMenuStatusInfo {
        return GetMenuStatusInfoImpl(statusRepository = p1.get<WorkStatusRepository>())
    }
}
