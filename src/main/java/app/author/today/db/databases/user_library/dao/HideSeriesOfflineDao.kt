package app.author.today.db.databases.user_library.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import app.author.today.db.databases.user_library.entity.SeriesSectionItemsToHideDb

@Dao
abstract class HideSeriesOfflineDao {
    /**
     * Selects only seriesId, so the other fields of each returned item are not read from the
     * table.
     */
    @Query("SELECT seriesId FROM series_section_hide_offline WHERE userId = :userId")
    abstract suspend fun getHiddenSeries(userId: Int): List<SeriesSectionItemsToHideDb>

    /**
     * REPLACE makes re-hiding an already hidden series harmless.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertHiddenSeries(items: List<SeriesSectionItemsToHideDb>)

    /**
     * Deletes by primary key of each given item.
     */
    @Delete
    abstract suspend fun deleteHiddenSeries(items: List<SeriesSectionItemsToHideDb>)
}
