package app.author.today.work_use_cases.domain

import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus

/**
 * Use case для изменения статуса библиотеки работы.
 * */
interface UpdateStatus {

    /**
     * Passing null as the status removes the work's library status.
     */
    suspend fun updateStatus(workId: Int, status: WorkLibraryStatus?): Result<Unit>
}
