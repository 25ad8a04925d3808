/*
 * Declares a non-suspending setter for one Boolean education flag that returns nothing.
 */
package app.author.today.reader.domain.usecases.contract

interface UpdateNeedShowExtendedSettingsEducation {
	fun setNeedShowExtendedSettingsEducation(need: Boolean)
}
