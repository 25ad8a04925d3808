/*
 * Declares suspend calls that write and read a work's library status; a successful read may hold
 * null.
 */
package app.author.today.work_use_cases.data

import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus

interface WorkStatusRepository {

    suspend fun setStatus(workId: Int, workLibraryStatus: WorkLibraryStatus): Result<Unit>

    suspend fun getStatus(workId: Int): Result<WorkLibraryStatus?>
}
