/*
 * Exercises the Room-generated InterestingWorksDao against an in-memory InterestingWorksDatabase
 * under Robolectric. Two shared (-1) works and one work of user 5 are inserted. The test then
 * checks the order user 5 observes, that enum columns survive the round trip, and what
 * shadowOrRealDeleteByIdForUser leaves for user 5 and for another user.
 */
package app.author.today.you_are_interested_impl

import androidx.room.Room
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb
import app.author.today.you_are_interested_impl.data.db.InterestingWorkDb
import app.author.today.you_are_interested_impl.data.db.InterestingWorksDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The stored "you are interested" list: a user sees their own works and the shared (-1) ones they
 * have not hidden, newest first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InterestingWorksDatabaseTest {

    private fun work(userId: Int, workId: Int) = InterestingWorkDb(
        userId = userId, workId = workId,
        updatedDate = Instant.fromEpochSeconds(0), addedDate = Instant.fromEpochSeconds(workId.toLong()),
        title = "w$workId", coverUrl = null, authorFIO = "a", coAuthorFIO = null, secondCoAuthorFIO = null,
        discount = 10.0, price = 100.0, finished = true,
        format = WorkFormatDb.Audiobook, status = WorkStatusDb.values().last()
    )

    @Test
    fun userSeesOwnAndSharedWorksUntilHidden() = runBlocking {
        // allowMainThreadQueries lets DAO calls made directly on the test thread, which
        // Robolectric treats as the main thread, pass Room's main-thread check.
        val dao = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), InterestingWorksDatabase::class.java)
            .allowMainThreadQueries().build().interestingWorksDao
        dao.insertAndTrim(listOf(work(-1, 1), work(-1, 2), work(5, 3)))

        // User 5 sees its own work 3 together with shared works 2 and 1, newest addedDate first.
        assertEquals(listOf(3, 2, 1), dao.observeWorksForUser(5).first().map { it.workId })
        assertEquals(WorkFormatDb.Audiobook, dao.findByUserAndWorkId(5, 3)!!.format)

        // Both calls hide their work from user 5, while user 7 still sees shared works 2 and 1.
        dao.shadowOrRealDeleteByIdForUser(5, 2)
        dao.shadowOrRealDeleteByIdForUser(5, 3)
        assertEquals(listOf(1), dao.getAllForUser(5).map { it.workId })
        assertEquals(listOf(2, 1), dao.getAllForUser(7).map { it.workId })
    }
}
