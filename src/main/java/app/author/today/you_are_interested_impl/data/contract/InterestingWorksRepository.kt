/*
 * Declares storage for interesting works: observe the list as a flow, start a non-suspending
 * load-and-save by id, remove by id.
 */
package app.author.today.you_are_interested_impl.data.contract

import app.author.today.you_are_interested_api.entity.InterestingWork
import kotlinx.coroutines.flow.Flow

interface InterestingWorksRepository {

	suspend fun getInterestingWorks(): Flow<List<InterestingWork>>

	fun deferredLoadAndSaveById(workId: Int)

	suspend fun removeWorkById(workId: Int)
}
