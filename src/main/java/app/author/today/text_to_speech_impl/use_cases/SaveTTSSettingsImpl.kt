/*
 * Stores text-to-speech settings by handing them to the settings repository unchanged.
 */
package app.author.today.text_to_speech_impl.use_cases

import app.author.today.text_to_speech_api.entity.TtsSettings
import app.author.today.text_to_speech_api.settings.SaveTTSSettings
import app.author.today.text_to_speech_impl.data.contract.TTSSettingsRepository

internal class SaveTTSSettingsImpl(
    private val ttsSettingsRepository: TTSSettingsRepository
) : SaveTTSSettings {
    /**
     * Not a suspend function, so it runs on the caller's thread; repository exceptions are not
     * caught.
     */
    override fun save(settings: TtsSettings) {
        ttsSettingsRepository.saveSettings(settings)
    }
}
