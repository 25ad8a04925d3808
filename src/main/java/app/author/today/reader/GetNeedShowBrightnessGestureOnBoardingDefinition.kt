/*
 * Koin definition that supplies GetNeedShowBrightnessGestureOnBoarding, backed by the
 * ReaderEducationManager resolved from the scope.
 */
package app.author.today.reader

import app.author.today.reader.data.managers.ReaderEducationManager
import app.author.today.reader.domain.usecases.GetNeedShowBrightnessGestureOnBoardingImpl
import app.author.today.reader.domain.usecases.contract.GetNeedShowBrightnessGestureOnBoarding
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetNeedShowBrightnessGestureOnBoardingDefinition : Function2<Scope, DefinitionParameters, GetNeedShowBrightnessGestureOnBoarding> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): GetNeedShowBrightnessGestureOnBoarding {
        // The matching Update definition resolves the same ReaderEducationManager type, so both
        // use cases depend on one manager binding.
        return GetNeedShowBrightnessGestureOnBoardingImpl(
            readerEducationManager = p1.get<ReaderEducationManager>()
        )
    }
}
