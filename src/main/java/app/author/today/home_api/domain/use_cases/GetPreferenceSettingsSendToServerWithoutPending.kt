/*
 * Declares a suspending call returning a flow of PreferencesSettings values for callers to
 * collect.
 */
package app.author.today.home_api.domain.use_cases

import app.author.today.profile.data.model.PreferencesSettings
import kotlinx.coroutines.flow.Flow

interface GetPreferenceSettingsSendToServerWithoutPending {
    suspend fun getPreferenceSettingsSendToServerWithoutPending(): Flow<PreferencesSettings>
}
