/*
 * Room DAO for the reading_stats_to_sync queue, where rows are inserted, read all at once, then
 * deleted by id in batches or cleared.
 */
package app.author.today.db.databases.reading_stats_to_sync.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import app.author.today.db.databases.reading_stats_to_sync.entity.MobileEncodedDataDb

@Dao
abstract class ReadingStatsToSyncDao {

    /**
     * With IGNORE, a row whose uuid matches a stored one is dropped silently and the earlier row
     * stays.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insert(readingStatsToSyncDb: MobileEncodedDataDb)

    @Query("DELETE FROM reading_stats_to_sync WHERE id IN (:ids)")
    protected abstract suspend fun deleteByIds(ids: List<Int>)

    @Transaction
    open suspend fun remove(ids: List<Int>) {
        // Ids go in slices of at most 512 inside one transaction, so 1,200 ids make three deletes
        // of 512, 512 and 176.
        ids.chunked(512).forEach {
            deleteByIds(it)
        }
    }

    @Query("DELETE FROM reading_stats_to_sync")
    abstract suspend fun clearAll()

    @Query("SELECT * FROM reading_stats_to_sync")
    abstract suspend fun getAll(): List<MobileEncodedDataDb>
}
