package app.author.today.db.databases.word_details.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.author.today.db.databases.word_details.entity.SeriesDb
import kotlinx.coroutines.flow.Flow

@Dao
abstract class SeriesDao {
    /**
     * Every row for the user and series is removed before inserting, so items missing from the new
     * list do not survive and an empty list clears the series.
     */
    suspend fun replaceSeriesItems(
        userId: Int,
        seriesId: Int,
        seriesItems: List<SeriesDb>
    ) {
        deleteSeriesItems(userId, seriesId)
        insertSeriesItems(seriesItems)
    }

    @Query(
        "SELECT * FROM series WHERE user_id = :userId AND series_id = :seriesId"
    )
    abstract suspend fun getSeries(
        userId: Int,
        seriesId: Int,
    ): SeriesDb?

    @Query(
        "SELECT * FROM series WHERE user_id = :userId AND series_id = :seriesId"
    )
    /**
     * Emits null while no row matches.
     */
    abstract fun observeSeries(
        userId: Int,
        seriesId: Int,
    ): Flow<SeriesDb?>

    @Query(
        "DELETE FROM series " +
            "WHERE user_id = :userId AND series_id = :seriesId"
    )
    protected abstract suspend fun deleteSeriesItems(
        userId: Int,
        seriesId: Int
    )

    /**
     * REPLACE lets a later row with the same key overwrite an earlier one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertSeriesItems(
        seriesItems: List<SeriesDb>,
    )

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertSeries(series: SeriesDb)

    @Query(
        "DELETE FROM series " +
                "WHERE user_id = :userId AND series_id = :seriesId"
    )
    abstract suspend fun deleteSeries(userId: Int, seriesId: Int)

    @Query(
        "SELECT * FROM series WHERE user_id = :userId AND series_id = :seriesId"
    )
    /**
     * Same filter as observeSeries, but emits every matching row, and an empty list when none
     * match.
     */
    abstract fun observeSeriesItems(
        userId: Int,
        seriesId: Int
    ): Flow<List<SeriesDb>>
}
