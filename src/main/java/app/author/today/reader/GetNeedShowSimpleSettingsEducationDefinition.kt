/*
 * Koin definition for GetNeedShowSimpleSettingsEducation, constructed with the
 * ReaderEducationManager that the scope provides.
 */
package app.author.today.reader

import app.author.today.reader.data.managers.ReaderEducationManager
import app.author.today.reader.domain.usecases.GetNeedShowSimpleSettingsEducationImpl
import app.author.today.reader.domain.usecases.contract.GetNeedShowSimpleSettingsEducation
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetNeedShowSimpleSettingsEducationDefinition : Function2<Scope, DefinitionParameters, GetNeedShowSimpleSettingsEducation> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): GetNeedShowSimpleSettingsEducation {
        // Only the scope is consulted; no definition parameters feed the construction, so callers
        // need not pass any.
        return GetNeedShowSimpleSettingsEducationImpl(
            readerEducationManager = p1.get<ReaderEducationManager>()
        )
    }
}
