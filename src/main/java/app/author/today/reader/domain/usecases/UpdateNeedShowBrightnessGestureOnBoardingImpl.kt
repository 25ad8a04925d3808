package app.author.today.reader.domain.usecases

import app.author.today.reader.data.managers.ReaderEducationManager
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowBrightnessGestureOnBoarding

/**
 * Реализация UseCase для установки нужности показа онбординга для жеста яркости.
 *
 * Устанавливает флаг через [ReaderEducationManager], указывая, нужно ли показывать обучение жесту яркости.
 */
class UpdateNeedShowBrightnessGestureOnBoardingImpl(
    private val readerEducationManager: ReaderEducationManager
) : UpdateNeedShowBrightnessGestureOnBoarding {

    /**
     * Stores whether the brightness gesture onboarding should be shown; this method is not
     * suspend, so the manager call runs directly on the caller's thread.
     */
    override fun setNeedShowBrightnessGestureOnBoarding(need: Boolean) {
        readerEducationManager.brightnessGestureEducationNeed = need
    }

}
