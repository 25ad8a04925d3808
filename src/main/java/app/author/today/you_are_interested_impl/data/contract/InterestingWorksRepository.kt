package app.author.today.you_are_interested_impl.data.contract

import app.author.today.you_are_interested_impl.data.db.InterestingWorkDb

/**
 * Source of the user's list of works they may be interested in, backed by the local table.
 */
interface InterestingWorksRepository {

	suspend fun loadAllWorks(): List<InterestingWorkDb>

	suspend fun loadWorkById(id: Int): InterestingWorkDb?

	fun removeWorkById(id: Int)
}
