/*
 * Declares a Boolean-returning invoke operator that takes no arguments and does not suspend.
 */
package app.author.today.reader.domain.usecases.contract

interface GetNeedShowSimpleSettingsEducation {
	operator fun invoke(): Boolean
}
