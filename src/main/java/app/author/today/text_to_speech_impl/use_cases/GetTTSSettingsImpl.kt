/*
 * Reads text-to-speech settings through the settings repository and adds no logic of its own.
 */
package app.author.today.text_to_speech_impl.use_cases

import app.author.today.text_to_speech_api.entity.TtsSettings
import app.author.today.text_to_speech_api.settings.GetTTSSettings
import app.author.today.text_to_speech_impl.data.contract.TTSSettingsRepository

internal class GetTTSSettingsImpl(
    private val ttsSettingsRepository: TTSSettingsRepository,
) : GetTTSSettings {
    /**
     * withForceUpdate is forwarded as given; what it changes is decided by the repository.
     */
    override fun getSettings(withForceUpdate: Boolean): TtsSettings {
        return ttsSettingsRepository.getSettings(withForceUpdate)
    }
}
