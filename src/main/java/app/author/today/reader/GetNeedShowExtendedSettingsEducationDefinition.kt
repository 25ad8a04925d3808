/*
 * Koin definition building GetNeedShowExtendedSettingsEducation on top of a ReaderEducationManager
 * taken from the calling scope.
 */
package app.author.today.reader

import app.author.today.reader.data.managers.ReaderEducationManager
import app.author.today.reader.domain.usecases.GetNeedShowExtendedSettingsEducationImpl
import app.author.today.reader.domain.usecases.contract.GetNeedShowExtendedSettingsEducation
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetNeedShowExtendedSettingsEducationDefinition : Function2<Scope, DefinitionParameters, GetNeedShowExtendedSettingsEducation> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): GetNeedShowExtendedSettingsEducation {
        // Resolution fails with a Koin error if no ReaderEducationManager is bound, such as when
        // ReaderEducationManagerDefinition is not registered in a loaded module.
        return GetNeedShowExtendedSettingsEducationImpl(
            readerEducationManager = p1.get<ReaderEducationManager>()
        )
    }
}
