/*
 * Backs each of the six interface flags with a Boolean field delegate from prefs, built from that
 * flag's own key string and true as the second argument, so every read and write of a flag goes
 * through the delegate rather than a field in this class.
 */
package app.author.today.reader.data.managers

import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate

class ReaderEducationManagerImpl(prefs: UserSharedPreferencesDelegate) :
    ReaderEducationManager {

    override var brightnessGestureEducationNeed by prefs.BooleanFieldDelegate(
        "reader_brightness_gesture_education", true
    )

    override var educationNeed by prefs.BooleanFieldDelegate("reader_education", true)

    override var ttsEducationNeed by prefs.BooleanFieldDelegate("reader_tts_education", true)

    override var ttsDescriptionNeed by prefs.BooleanFieldDelegate("reader_tts_description", true)

    override var simpleSettingsEducationNeed by prefs.BooleanFieldDelegate(
        "reader_settings_education", true
    )

    override var extendedSettingsEducationNeed by prefs.BooleanFieldDelegate(
        "reader_settings_education_extended", true
    )

    companion object
}
