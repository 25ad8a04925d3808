/*
 * Reports whether the brightness-gesture onboarding should be shown, reading the flag from the
 * education manager on every call.
 */
package app.author.today.reader.domain.usecases

import app.author.today.reader.data.managers.ReaderEducationManager
import app.author.today.reader.domain.usecases.contract.GetNeedShowBrightnessGestureOnBoarding

class GetNeedShowBrightnessGestureOnBoardingImpl(
    private val readerEducationManager: ReaderEducationManager
) : GetNeedShowBrightnessGestureOnBoarding {

    override operator fun invoke(): Boolean {
        return readerEducationManager.brightnessGestureEducationNeed
    }
}
