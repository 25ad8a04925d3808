/*
 * Stores a work's library status and, once that succeeds, has ResetDownloadSettingIfNeed clear
 * download settings that the new status no longer needs.
 */
package app.author.today.work_use_cases_impl.domain

import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.work_use_cases.data.WorkStatusRepository
import app.author.today.work_use_cases.domain.ResetDownloadSettingIfNeed
import app.author.today.work_use_cases.domain.UpdateStatus

internal class UpdateStatusImpl(
    private val workStatusRepository: WorkStatusRepository,
    private val resetDownloadSettingIfNeed: ResetDownloadSettingIfNeed
) : UpdateStatus {

    override suspend fun updateStatus(workId: Int, status: WorkLibraryStatus?): Result<Unit> {
        // The status is stored before the settings are reset; if storing fails, download
        // settings stay untouched.
        val result = workStatusRepository.setStatus(workId, status ?: WorkLibraryStatus.None)
        // The reset's own Result is dropped, so a failed reset still returns the successful status
        // result.
        result.onSuccess { resetDownloadSettingIfNeed.resetDownloadSetting(workId, status) }
        return result
    }
}
