/*
 * Koin definition that supplies UpdateNeedShowBrightnessGestureOnBoarding, built on the
 * ReaderEducationManager from the scope.
 */
package app.author.today.reader

import app.author.today.reader.data.managers.ReaderEducationManager
import app.author.today.reader.domain.usecases.UpdateNeedShowBrightnessGestureOnBoardingImpl
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowBrightnessGestureOnBoarding
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UpdateNeedShowBrightnessGestureOnBoardingDefinition : Function2<Scope, DefinitionParameters, UpdateNeedShowBrightnessGestureOnBoarding> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): UpdateNeedShowBrightnessGestureOnBoarding {
        // Pairs with GetNeedShowBrightnessGestureOnBoardingDefinition: both receive a
        // ReaderEducationManager, a type that ReaderEducationManagerDefinition can provide over a
        // named preferences delegate.
        return UpdateNeedShowBrightnessGestureOnBoardingImpl(
            readerEducationManager = p1.get<ReaderEducationManager>()
        )
    }
}
