/*
 * Koin definition producing UpdateNeedShowExtendedSettingsEducation from a ReaderEducationManager
 * resolved in the calling scope.
 */
package app.author.today.reader

import app.author.today.reader.data.managers.ReaderEducationManager
import app.author.today.reader.domain.usecases.UpdateNeedShowExtendedSettingsEducationImpl
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowExtendedSettingsEducation
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UpdateNeedShowExtendedSettingsEducationDefinition : Function2<Scope, DefinitionParameters, UpdateNeedShowExtendedSettingsEducation> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): UpdateNeedShowExtendedSettingsEducation {
        // Counterpart of GetNeedShowExtendedSettingsEducationDefinition; both depend only on the
        // ReaderEducationManager binding, so replacing that binding changes what both use cases
        // work against.
        return UpdateNeedShowExtendedSettingsEducationImpl(
            readerEducationManager = p1.get<ReaderEducationManager>()
        )
    }
}
