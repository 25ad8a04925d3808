/*
 * Contract that reports whether the current volume level is acceptable.
 */
package app.author.today.text_to_speech_api.utils

interface VolumeLevelChecker {
    fun isVolumeLevelOk(): Boolean
}
