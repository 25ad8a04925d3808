/*
 * Declares storage for audiobook download options paired with work ids, with loading, saving and
 * deleting done in batches by id.
 */
package app.author.today.work_use_cases_impl.data.contract

import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions

interface DownloadSettingsRepository {
    suspend fun loadSettings(workIds: List<Int>): List<Pair<Int, AudioBookDownloadOptions>>
    suspend fun saveSettings(settings: List<Pair<Int, AudioBookDownloadOptions>>)
    suspend fun deleteSettings(workIds: List<Int>): List<Int>
}
