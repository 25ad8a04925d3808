package app.author.today.text_to_speech_api.settings

import app.author.today.text_to_speech_api.entity.TtsSettings

/**
 * Gives the text-to-speech settings; by default the last values read may be returned.
 */
interface GetTTSSettings {
    /**
     * withForceUpdate reads the stored values again instead of the last ones read.
     */
    fun getSettings(withForceUpdate: Boolean = false): TtsSettings
}
