/*
 * Koin qualifier whose value names the preferences store for text-to-speech settings.
 */
package app.author.today.text_to_speech_impl

import org.koin.core.qualifier.Qualifier

object TTSSettingsPreferencesQualifier : Qualifier {

    private const val prefsName = "app.author.today.tts.settings"

    override val value: String get() = prefsName
}
