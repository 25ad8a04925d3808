/*
 * Declares a non-suspending setter for the Boolean TTS description flag.
 */
package app.author.today.reader.domain.usecases.contract

interface UpdateNeedShowTtsDescription {
	fun setNeedShowTtsDescription(need: Boolean)
}
