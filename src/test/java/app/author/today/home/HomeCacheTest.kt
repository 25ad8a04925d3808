/*
 * Exercises the home cache DAO on an in-memory Room database. The save helper writes one key, one
 * notification and two collections of tiles through updateCache. The test saves three times, then
 * reads back by the key's fields and the audio flag to see which save survived. The expected rows
 * show that a later full-feed save replaced the earlier one, while the audio save stayed separate.
 */
package app.author.today.home

import androidx.room.Room
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb
import app.author.today.home.data.cache.HomeCacheDatabase
import app.author.today.home.data.cache.entity.CacheKey
import app.author.today.home.data.cache.entity.NotificationItemDb
import app.author.today.home.data.cache.entity.WorkTileItemDb
import app.author.today.home.data.cache.entity.enums.NotificationTypesDb
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The home cache: a save replaces everything stored for its key, the key keeps the time of the save
 * (the cache's age), and the audio-only feed is cached apart from the full one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeCacheTest {

    private val dao = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), HomeCacheDatabase::class.java)
        .allowMainThreadQueries().build().homeCacheDao()

    /**
     * Every tile shares its first two columns (1, true) with the key. Only collection, order and
     * the audio flag vary, and the work id is 100 + order.
     */
    private fun tile(collection: Int, order: Int, audio: Boolean) = WorkTileItemDb(
        1, true, collection, order, 100 + order, "t$order", null, 5, "fio", "user", null, null, null, null, false,
        null, null, null, false, null, 10.0, Instant.fromEpochMilliseconds(1000), null, true, false,
        WorkFormatDb.Audiobook, WorkStatusDb.Sales, audio
    )

    /**
     * Collection 7 gets tiles with orders 0 until tiles, and collection 3 gets one tile, so tiles
     * = 3 writes four tile rows.
     */
    private fun save(time: Long, audio: Boolean, tiles: Int) = runBlocking {
        dao.updateCache(
            CacheKey(1, true, Instant.fromEpochMilliseconds(time), audio),
            listOf(NotificationItemDb(1, 0, "n", null, null, NotificationTypesDb.Promotion, null, audio)),
            listOf(7 to (0 until tiles).map { tile(7, it, audio) }, 3 to listOf(tile(3, 0, audio)))
        )
    }

    @Test
    fun saveReplacesRowsAndKeepsItsTime() = runBlocking {
        assertNull(dao.loadWorkCollections(1, true, false))
        save(5000, audio = false, tiles = 3)
        // Only two tiles in collection 7 this time. The result 7 to 0, 7 to 1 shows the first
        // save's three rows were dropped, not merged.
        save(9000, audio = false, tiles = 2)
        // An earlier time, but audio = true, so it does not touch the full feed's key, which keeps
        // 9000.
        save(7000, audio = true, tiles = 1)

        assertEquals(Instant.fromEpochMilliseconds(9000), dao.loadWorkCollections(1, true, false)!!.addedTime)
        val works = dao.loadWorks(1, true, false)
        // Ordered by collection, then order: collection 3 comes first although it was passed after
        // 7.
        assertEquals(listOf(3 to 0, 7 to 0, 7 to 1), works.map { it.collectionTitleId to it.order })
        assertEquals(WorkStatusDb.Sales, works[0].status)
        assertEquals(WorkFormatDb.Audiobook, works[0].format)
        assertEquals(NotificationTypesDb.Promotion, dao.loadNotifications(1, false).single().type)
        // The audio feed keeps its own two rows, one tile in 7 and one in 3.
        assertEquals(2, dao.loadWorks(1, true, true).size)
        // Nothing was saved with the second field false, so that key has no row.
        assertNull(dao.loadWorkCollections(1, false, false))
    }
}
