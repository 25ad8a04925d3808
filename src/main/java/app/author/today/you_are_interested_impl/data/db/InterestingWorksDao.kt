package app.author.today.you_are_interested_impl.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
abstract class InterestingWorksDao {

	@Transaction
	open suspend fun insertAndTrim(items: List<InterestingWorkDb>) {
		// Each user is trimmed separately to at most 20 visible rows; for example, 23 visible rows
		// leave 3 to remove.
		items.groupBy { it.userId }.forEach { group ->
			// insert the items of this user
			insertRows(group.value)

			// Sorted newest first, so takeLast() picks the oldest rows for removal.
			val totalAmountItems = getAllForUser(group.key)
			if (totalAmountItems.size > 20) {
				// delete or set shadowDelete for items that should be deleted to save 20 items total
				val toDelete = totalAmountItems.takeLast(totalAmountItems.size - 20)
				// Rows under userId -1 are deleted by workId across every user, while other users
				// go through the shadow-or-real path.
				if (group.key != -1) {
					toDelete.forEach { shadowOrRealDeleteByIdForUser(group.key, it.workId) }
				} else deleteByIds(toDelete.map { it.workId })
			}
		}
	}

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	protected abstract fun insertRows(items: List<InterestingWorkDb>)

	/**
	 * Ties on addedDate are broken by workId so the trimming order is stable.
	 */
	@Query("SELECT * FROM interesting_works WHERE userId == :userId AND shadowDelete == 0 ORDER BY addedDate DESC, workId DESC")
	abstract suspend fun getAllForUser(userId: Int): List<InterestingWorkDb>

	@Query("SELECT * FROM interesting_works WHERE userId == :userId AND shadowDelete == 0 ORDER BY addedDate DESC, workId DESC")
	abstract fun observeWorksForUser(userId: Int): Flow<List<InterestingWorkDb>>

	@Transaction
	open suspend fun shadowOrRealDeleteByIdForUser(userId: Int, id: Int) {
		// If a userId -1 copy of the work exists, the user's row is kept but hidden; otherwise it
		// is deleted.
		findByUserAndWorkId(-1, id)?.let {
			// This re-enters insertAndTrim(); the hidden row does not count towards the 20, since
			// getAllForUser skips shadowDelete rows.
			insertAndTrim(listOf(it.copy(userId = userId, shadowDelete = true)))
		} ?: deleteForUser(userId, listOf(id))
	}

	@Query("DELETE FROM interesting_works WHERE workId in (:workIds) AND userId = :userId")
	protected abstract suspend fun deleteForUser(userId: Int, workIds: List<Int>)

	@Query("DELETE FROM interesting_works WHERE workId in (:workIds)")
	abstract suspend fun deleteByIds(workIds: List<Int>)

	@Query("SELECT * FROM interesting_works WHERE userId = :userId AND workId = :workId")
	abstract suspend fun findByUserAndWorkId(userId: Int, workId: Int): InterestingWorkDb?

	@Query("DELETE FROM interesting_works WHERE (userId = -1 OR shadowDelete) AND workId = :workId")
	abstract suspend fun deleteById(workId: Int)

	companion object
}
