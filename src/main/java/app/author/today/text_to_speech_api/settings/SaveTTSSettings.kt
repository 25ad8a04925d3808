/*
 * Contract for storing a full set of text-to-speech settings.
 */
package app.author.today.text_to_speech_api.settings

import app.author.today.text_to_speech_api.entity.TtsSettings

interface SaveTTSSettings {
    fun save(
        settings: TtsSettings,
    )
}
