/*
 * Clears stored audiobook download choices for works whose library status is becoming Dislike or
 * None. The works' meta-info is loaded, the new status is stamped onto copies, and
 * clearUnusedDownloadSettings keeps only the qualifying works. Their settings other than
 * NotDownload are first rewritten to NotDownload and then deleted, and a non-error message is
 * posted when the delete returns any ids.
 */
package app.author.today.work_use_cases_impl.domain

import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.work_use_cases.domain.ResetDownloadSettingIfNeed
import app.author.today.work_use_cases_impl.R
import app.author.today.work_use_cases_impl.data.contract.DownloadSettingsRepository
import app.author.today.work_use_cases_impl.data.contract.WorkMetaInfoRepository

internal class ResetDownloadSettingsIfNeedImpl(
    private val downloadSettingsRepository: DownloadSettingsRepository,
    private val workMetaInfoRepository: WorkMetaInfoRepository,
    private val messageManagerHolder: MessageManagerHolder,
    private val resourceProvider: ResourceProvider
) : ResetDownloadSettingIfNeed {

    override suspend fun resetDownloadSetting(id: Int, status: WorkLibraryStatus?): Result<Unit> {
        return resetDownloadSettings(setOf(id), status)
    }

    /**
     * Any exception from the load, save or delete calls ends up in the returned Result instead of
     * propagating to the caller.
     */
    override suspend fun resetDownloadSettings(ids: Set<Int>, status: WorkLibraryStatus?): Result<Unit> = runCatching {
        val metaInfos = workMetaInfoRepository.getWorkMetaInfo(ids.toList())
        // Checks run against the incoming status, not the stored one, with null read as None:
        // passing null clears settings, while passing any status other than Dislike or None clears
        // nothing.
        clearUnusedDownloadSettings(metaInfos.map { it.copy(inLibraryState = status ?: WorkLibraryStatus.None) })
    }

    suspend fun clearUnusedDownloadSettings(works: List<WorkMetaInfo>) {
        val filteredWorks = works.filter { it.inLibraryState == WorkLibraryStatus.Dislike
                || it.inLibraryState == WorkLibraryStatus.None }
        // With no qualifying works, the repository is never touched and no message is posted.
        if (filteredWorks.isEmpty()) return

        val settings =
            downloadSettingsRepository.loadSettings(filteredWorks.map { it.id })
                .filter { it.second != AudioBookDownloadOptions.NotDownload }

        // mark all as not downloaded
        downloadSettingsRepository.saveSettings(
            settings.map {
                Pair(
                    it.first,
                    AudioBookDownloadOptions.NotDownload
                )
            }
        )
        // clear all settings rows
        val unusedWorkDownloadSettingsIds =
            downloadSettingsRepository.deleteSettings(settings.map { it.first })

        // show user notification if some settings were not cleared
        if (unusedWorkDownloadSettingsIds.isNotEmpty()) {
            messageManagerHolder.postMessage(
                resourceProvider.getString(R.string.local_data_weren_t_clear),
                isError = false
            )
        }
    }
}
