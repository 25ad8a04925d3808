/*
 * Stores TtsSettings as separate preference fields and rebuilds the object on demand. Each
 * property is delegated to a field delegate from prefs, so every read and write goes through it. A
 * null engine or voice is stored as an empty string and turned back into null when read.
 */
package app.author.today.text_to_speech_impl.data

import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.text_to_speech_api.entity.TtsSettings
import app.author.today.text_to_speech_impl.data.contract.TTSSettingsRepository

internal class TTSSettingsRepositoryImpl(
    private val prefs: UserSharedPreferencesDelegate,
) : TTSSettingsRepository {
    /**
     * Numeric defaults match those of TtsSettings.
     */
    private val engineDelegate = prefs.SimpleStringFieldDelegate(key = "ENGINE")
    private val voiceDelegate = prefs.SimpleStringFieldDelegate(key = "VOICE")
    private val pitchDelegate = prefs.FloatFieldDelegate(key = "PITCH", defaultValue = 1f)
    private val speechRateDelegate = prefs.FloatFieldDelegate(key = "SPEECH_RATE", defaultValue = 1f)
    private val sentencePauseDelegate =
        prefs.LongFieldDelegate(key = "SENTENCE_PAUSE", defaultValue = 30)
    private val paragraphPauseDelegate =
        prefs.LongFieldDelegate(key = "PARAGRAPH_PAUSE", defaultValue = 500)

    private var engine by engineDelegate
    private var voice by voiceDelegate
    private var pitch by pitchDelegate
    private var speechRate by speechRateDelegate
    private var sentencePauseMillis by sentencePauseDelegate
    private var paragraphPauseMillis by paragraphPauseDelegate

    override fun getSettings(withForceUpdate: Boolean): TtsSettings {
        // With withForceUpdate, restoreBackup runs before any field is read, so the returned
        // values are read after it.
        if (withForceUpdate) prefs.restoreBackup()
        return TtsSettings(
            engine = engine.ifBlank { null },
            voice = voice.ifBlank { null },
            pitch = pitch,
            speechRate = speechRate,
            sentencePauseMillis = sentencePauseMillis,
            paragraphPauseMillis = paragraphPauseMillis
        )
    }

    override fun saveSettings(
        settings: TtsSettings,
    ) {
        engine = settings.engine ?: ""
        voice = settings.voice ?: ""
        pitch = settings.pitch
        speechRate = settings.speechRate
        sentencePauseMillis = settings.sentencePauseMillis
        paragraphPauseMillis = settings.paragraphPauseMillis
    }

    companion object
}
