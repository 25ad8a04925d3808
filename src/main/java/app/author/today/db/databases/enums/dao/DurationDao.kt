package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.DurationDb

@Dao
abstract class DurationDao : BaseEnumDao<DurationDb>() {

    /**
     * Returns every row of durations_values, unfiltered and sorted by order.
     */
    @Query("SELECT * FROM durations_values ORDER BY `order`")
    abstract suspend fun getAll(): List<DurationDb>
}
