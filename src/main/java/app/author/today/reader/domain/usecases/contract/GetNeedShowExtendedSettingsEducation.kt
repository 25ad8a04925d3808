/*
 * Declares a non-suspending invoke operator with no arguments that yields a Boolean.
 */
package app.author.today.reader.domain.usecases.contract

interface GetNeedShowExtendedSettingsEducation {
	operator fun invoke(): Boolean
}
