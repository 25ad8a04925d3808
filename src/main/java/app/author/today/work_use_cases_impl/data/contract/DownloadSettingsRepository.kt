package app.author.today.work_use_cases_impl.data.contract

/**
 * Settings for offline works, loaded, saved and deleted in batches keyed by work id.
 */
interface DownloadSettingsRepository {
    suspend fun loadSettings(workIds: List<Int>): List<OfflineSettingsEntity>
    suspend fun saveSettings(settings: List<OfflineSettingsEntity>)
    suspend fun deleteSettings(workIds: List<Int>)
}
