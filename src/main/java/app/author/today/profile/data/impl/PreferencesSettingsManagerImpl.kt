/*
 * Reads and writes the user's work-preference settings held on the profile. savePreferences
 * refreshes the profile and skips the write when nothing changed or when both old and new settings
 * are unmodified All or Universal presets. Otherwise it tracks any preset change and enqueues an
 * update pending limited to preferences, and on success it emits the saved settings to observers.
 * fetchPreferences converts a refreshed profile, and isWebPushEnabled is true only for a missing
 * or default profile.
 */
package app.author.today.profile.data.impl

import app.author.today.core_shared_entities.entity.profile.Profile
import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.exception.NotAuthException
import app.author.today.profile.data.PreferencesSettingsManager
import app.author.today.profile.data.ProfileManager
import app.author.today.profile.data.converters.toProfileDb
import app.author.today.profile.data.model.PreferencesSettings
import app.author.today.profile.data.model.toPreferencesSettings
import app.author.today.sync._new_sync_conceptual.common.PendingManager
import app.author.today.sync._new_sync_conceptual.common.model.Pending
import app.author.today.sync.sync.helpers.profile.pending.UpdateProfilePending
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class PreferencesSettingsManagerImpl(
    private val profileManager: ProfileManager,
    private val pendingManager: PendingManager,
    private val eventManager: EventManager,
) : PreferencesSettingsManager {

    companion object {
        // A missing profile, or one on an unmodified All or Universal preset, counts as default.
        private fun Profile?.isDefaultProfile(): Boolean {
            return this == null || toPreferencesSettings().run { isAllPreset() || isUniversalPreset() }
        }

        /**
         * Genre lists are not checked for All, only the two hide flags.
         */
        private fun PreferencesSettings.isAllPreset(): Boolean {
            return workPreferencesPreset == WorkPreferencesPreset.All && hideDislike == false && hideFinished == false
        }

        /**
         * Unlike All, Universal also requires both genre lists to be empty.
         */
        private fun PreferencesSettings.isUniversalPreset(): Boolean {
            return workPreferencesPreset == WorkPreferencesPreset.Universal &&
                hideDislike == false && hideFinished == false && ignoredGenreIds.isEmpty() &&
                selectedGenreIds.isEmpty()
        }
    }

    /**
     * There is no replay or buffer, so collectors that start after an emit never see it, and emit
     * waits for current subscribers to take the value.
     */
    private val settingsFlow = MutableSharedFlow<PreferencesSettings>()

    private fun notifyPresetChanged(currentPreset: String) =
        eventManager.trackEvent(EventManager.AuthorTodayEvent.SettingsPreferencesSetUpdated(currentPreset))

    override suspend fun savePreferences(newSettings: PreferencesSettings) {
        val currentProfile = profileManager.refreshProfile() ?: throw NotAuthException()
        val settings = currentProfile.toPreferencesSettings()

        // For example, a current Universal preset with empty lists and a new All preset with hide
        // flags off both count as default, so the save is skipped even though the preset differs.
        val isDefaultProfile = with(settings) {
            (isAllPreset() || isUniversalPreset()) && (newSettings.isAllPreset() || newSettings.isUniversalPreset())
        }

        if (settings == newSettings || isDefaultProfile) {
            return
        }

        // The event carries the new preset's toString() and fires only on a preset change, not on
        // genre or hide-flag edits.
        if (settings.workPreferencesPreset != newSettings.workPreferencesPreset) {
            notifyPresetChanged(newSettings.workPreferencesPreset.toString())
        }

        // All other profile fields are kept from the refreshed profile.
        val profile = currentProfile.copy(
            workPreferencesPreset = newSettings.workPreferencesPreset,
            ignoredGenreIds = newSettings.ignoredGenreIds,
            selectedGenreIds = newSettings.selectedGenreIds,
            hideDislike = newSettings.hideDislike,
            hideFinished = newSettings.hideFinished
        )

        val res = pendingManager.enqueue(
            pending = UpdateProfilePending.create(
                profileEntity = profile.toProfileDb(),
                type = UpdateProfilePending.Companion.UpdateType.OnlyPreferences,
            )
        )

        when (res) {
            is Pending.Result.Success -> {
                // Observers receive the saved settings, only after a successful enqueue.
                settingsFlow.emit(profile.toPreferencesSettings())
            }

            else -> throw (res as Pending.Result.Failure<Unit>).error
        }
    }

    override fun observePreferences(): Flow<PreferencesSettings> {
        return settingsFlow
    }

    override suspend fun fetchPreferences(): PreferencesSettings {
        // A null profile raises NotAuthException instead of returning default settings.
        val profile = profileManager.refreshProfile() ?: throw NotAuthException()
        return profile.toPreferencesSettings()
    }

    override fun isWebPushEnabled(): Boolean {
        // This uses getProfile, not refreshProfile, and returns true when that profile is null or
        // on an unmodified All or Universal preset.
        return profileManager.getProfile().isDefaultProfile()
    }
}
