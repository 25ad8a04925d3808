/*
 * Stores series headers and their ordered items per user. replaceSeriesItems swaps a series' item
 * set in one transaction. The get and observe queries read items sorted by seriesWorkNumber,
 * either once or as Flows that Room re-emits when the tables change.
 */
package app.author.today.db.databases.word_details.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.author.today.db.databases.word_details.entity.SeriesDb
import app.author.today.db.databases.word_details.entity.SeriesItemIdWithOrder
import app.author.today.db.databases.word_details.entity.SeriesItemPreviewDataDb
import kotlinx.coroutines.flow.Flow

@Dao
abstract class SeriesDao {
    @Transaction
    open suspend fun replaceSeriesItems(
        uid: Int,
        seriesId: Int,
        seriesItemsPreviews: List<SeriesItemPreviewDataDb>
    ) {
        // Deleting first drops items that are absent from the new list, since REPLACE on the
        // insert alone would only overwrite rows with matching keys.
        deleteSeriesItems(uid, seriesId)
        insertSeriesItems(seriesItemsPreviews)
    }

    @Query(
        "SELECT workId, seriesWorkNumber FROM series_items WHERE userId = :userId AND seriesId = :seriesId ORDER BY seriesWorkNumber"
    )
    /**
     * Selects just workId and seriesWorkNumber, giving a light list of a series' works in reading
     * order.
     */
    abstract suspend fun getSeries(
        userId: Int,
        seriesId: Int,
    ): List<SeriesItemIdWithOrder>

    @Query(
        "SELECT * FROM series WHERE userId = :userId AND seriesId = :seriesId"
    )
    /**
     * Emits null while no series row exists for this user and series id.
     */
    abstract fun observeSeries(
        userId: Int,
        seriesId: Int,
    ): Flow<SeriesDb?>

    @Query(
        "DELETE FROM series_items " +
            "WHERE userId = :userId AND seriesId = :seriesId"
    )
    protected abstract suspend fun deleteSeriesItems(
        userId: Int,
        seriesId: Int
    )

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertSeriesItems(
        seriesItems: List<SeriesItemPreviewDataDb>,
    )

    /**
     * REPLACE overwrites a stored series with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertSeries(series: SeriesDb)

    @Query(
        "SELECT * FROM series_items WHERE userId = :userId AND seriesId = :seriesId ORDER BY seriesWorkNumber"
    )
    abstract suspend fun getSeriesItems(userId: Int, seriesId: Int): List<SeriesItemPreviewDataDb>

    @Query(
        "SELECT * FROM series_items WHERE userId = :userId AND seriesId = :seriesId ORDER BY seriesWorkNumber"
    )
    abstract fun observeSeriesItems(
        userId: Int,
        seriesId: Int
    ): Flow<List<SeriesItemPreviewDataDb>>
}
