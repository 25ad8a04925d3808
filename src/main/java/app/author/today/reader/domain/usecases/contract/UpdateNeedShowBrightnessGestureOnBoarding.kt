/*
 * Declares a non-suspending setter for one Boolean onboarding flag that returns nothing.
 */
package app.author.today.reader.domain.usecases.contract

interface UpdateNeedShowBrightnessGestureOnBoarding {
	fun setNeedShowBrightnessGestureOnBoarding(need: Boolean)
}
