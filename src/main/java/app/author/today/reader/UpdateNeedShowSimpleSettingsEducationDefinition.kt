/*
 * Koin definition for UpdateNeedShowSimpleSettingsEducation, wiring in the ReaderEducationManager
 * found in the scope.
 */
package app.author.today.reader

import app.author.today.reader.data.managers.ReaderEducationManager
import app.author.today.reader.domain.usecases.UpdateNeedShowSimpleSettingsEducationImpl
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowSimpleSettingsEducation
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UpdateNeedShowSimpleSettingsEducationDefinition : Function2<Scope, DefinitionParameters, UpdateNeedShowSimpleSettingsEducation> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): UpdateNeedShowSimpleSettingsEducation {
        // Each invocation constructs a new implementation around the resolved manager; whether the
        // manager itself is reused depends on how it is registered.
        return UpdateNeedShowSimpleSettingsEducationImpl(
            readerEducationManager = p1.get<ReaderEducationManager>()
        )
    }
}
