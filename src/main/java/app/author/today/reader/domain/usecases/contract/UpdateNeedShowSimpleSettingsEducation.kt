/*
 * Declares a non-suspending setter that stores one Boolean education flag and returns nothing.
 */
package app.author.today.reader.domain.usecases.contract

interface UpdateNeedShowSimpleSettingsEducation {
	fun setNeedShowSimpleSettingsEducation(need: Boolean)
}
