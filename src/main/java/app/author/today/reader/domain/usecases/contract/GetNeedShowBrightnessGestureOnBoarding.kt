/*
 * Declares a parameterless, non-suspending invoke operator that returns a Boolean flag.
 */
package app.author.today.reader.domain.usecases.contract

interface GetNeedShowBrightnessGestureOnBoarding {
	operator fun invoke(): Boolean
}
