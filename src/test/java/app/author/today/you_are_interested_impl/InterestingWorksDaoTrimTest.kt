/*
 * Runs the real trimming and hiding logic of InterestingWorksDao, insertAndTrim in particular,
 * over MemoryDao, which replaces the DAO's overridable queries with a plain list of rows. User id
 * -1 holds the shared copies of works. The test adds one shared work, then 22 works for user 5,
 * then 21 more shared works, and after each trim checks which rows are visible, hidden or gone.
 */
package app.author.today.you_are_interested_impl

import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb
import app.author.today.you_are_interested_impl.data.db.InterestingWorkDb
import app.author.today.you_are_interested_impl.data.db.InterestingWorksDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The interesting-works list keeps each user's 20 newest works; a dropped work with a shared (-1) copy is hidden, not deleted. */
class InterestingWorksDaoTrimTest {

    /** In-memory rows behind the DAO's own trimming and shadow-delete logic. */
    private class MemoryDao : InterestingWorksDao() {
        val rows = mutableListOf<InterestingWorkDb>()
        /**
         * Replaces any row with the same user and work id, so inserting an existing pair
         * overwrites it.
         */
        override fun insertRows(items: List<InterestingWorkDb>) {
            items.forEach { n -> rows.removeAll { it.userId == n.userId && it.workId == n.workId }; rows += n }
        }
        /**
         * Hidden (shadowDelete) rows are left out; newest addedDate first, ties broken by the
         * higher work id.
         */
        override suspend fun getAllForUser(userId: Int) = rows
            .filter { it.userId == userId && !it.shadowDelete }
            .sortedWith(compareByDescending<InterestingWorkDb> { it.addedDate }.thenByDescending { it.workId })
        override fun observeWorksForUser(userId: Int): Flow<List<InterestingWorkDb>> = flowOf(emptyList())
        override suspend fun deleteForUser(userId: Int, workIds: List<Int>) {
            rows.removeAll { it.userId == userId && it.workId in workIds }
        }
        /**
         * Removes the given works for every user, the shared -1 rows included.
         */
        override suspend fun deleteByIds(workIds: List<Int>) { rows.removeAll { it.workId in workIds } }
        override suspend fun findByUserAndWorkId(userId: Int, workId: Int) =
            rows.firstOrNull { it.userId == userId && it.workId == workId }
        /**
         * Removes the work's shared rows and hidden copies but keeps users' visible rows of it.
         */
        override suspend fun deleteById(workId: Int) { rows.removeAll { it.workId == workId && (it.userId == -1 || it.shadowDelete) } }
    }

    /**
     * addedDate is the work id in seconds, so a higher id is always newer.
     */
    private fun work(userId: Int, workId: Int) = InterestingWorkDb(
        userId = userId, workId = workId,
        updatedDate = Instant.fromEpochSeconds(0), addedDate = Instant.fromEpochSeconds(workId.toLong()),
        title = "w$workId", coverUrl = null, authorFIO = "a", coAuthorFIO = null, secondCoAuthorFIO = null,
        discount = null, price = null, finished = false,
        format = WorkFormatDb.values().first(), status = WorkStatusDb.values().first()
    )

    @Test
    fun keepsNewestTwentyAndHidesSharedOnes() = runBlocking {
        val dao = MemoryDao()
        dao.insertAndTrim(listOf(work(-1, 1)))
        dao.insertAndTrim((1..22).map { work(5, it) })

        val visible = dao.getAllForUser(5).map { it.workId }
        // Of works 1..22, the twenty newest, 22 down to 3, stay visible.
        assertEquals((22 downTo 3).toList(), visible)
        // work 1 also has a shared copy, so the user's row stays, hidden; work 2 is gone
        assertTrue(dao.findByUserAndWorkId(5, 1)!!.shadowDelete)
        assertEquals(null, dao.findByUserAndWorkId(5, 2))
        // the shared list itself is trimmed by deletion across users
        dao.insertAndTrim((100..120).map { work(-1, it) })
        // After works 100..120 are added, shared work 1 is the oldest of 22 shared rows and is
        // deleted, and user 5's hidden copy goes with it.
        assertEquals(null, dao.findByUserAndWorkId(-1, 1))
        assertEquals(null, dao.findByUserAndWorkId(5, 1))
    }
}
