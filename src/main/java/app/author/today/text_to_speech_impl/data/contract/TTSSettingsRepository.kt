/*
 * Reads and saves TtsSettings; getSettings uses withForceUpdate = true unless the caller passes
 * false.
 */
package app.author.today.text_to_speech_impl.data.contract

import app.author.today.text_to_speech_api.entity.TtsSettings

interface TTSSettingsRepository {
    fun getSettings(withForceUpdate: Boolean = true): TtsSettings
    fun saveSettings(settings: TtsSettings)
}
