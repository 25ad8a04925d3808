package app.author.today.reader.domain.usecases.contract

import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus

/**
 * Library status of the work shown in the reader menu.
 */
interface GetMenuStatusInfo {
	suspend fun getMenuStatusInfo(
		workId: Int
	): WorkLibraryStatus
}
