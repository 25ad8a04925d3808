/*
 * Answers the use case by returning the result of observePreferences from the preferences settings
 * manager as is, with no filtering or mapping applied here.
 */
package app.author.today.home.domain.use_cases

import app.author.today.home_api.domain.use_cases.GetPreferenceSettingsSendToServerWithoutPending
import app.author.today.profile.data.PreferencesSettingsManager

internal class GetPreferenceSettingsSendToServerWithoutPendingImpl(
    private val preferencesSettingsManager: PreferencesSettingsManager,
) : GetPreferenceSettingsSendToServerWithoutPending {
    override suspend fun getPreferenceSettingsSendToServerWithoutPending() =
        preferencesSettingsManager.observePreferences()
}
