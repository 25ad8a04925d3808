/*
 * Room DAO for hidden_series_offline, which reads by userId, inserts with REPLACE and deletes rows
 * matched on each item's primary key.
 */
package app.author.today.db.databases.user_library.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import app.author.today.db.databases.user_library.entity.HiddenSeriesOfflineDb

@Dao
abstract class HideSeriesOfflineDao {
    @Query("SELECT * FROM hidden_series_offline WHERE userId = :userId")
    abstract suspend fun getHiddenSeries(userId: Int): List<HiddenSeriesOfflineDb>

    /**
     * Reinserting a series already stored overwrites its row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertHiddenSeries(items: List<HiddenSeriesOfflineDb>)

    @Delete
    abstract suspend fun deleteHiddenSeries(items: List<HiddenSeriesOfflineDb>)
}
