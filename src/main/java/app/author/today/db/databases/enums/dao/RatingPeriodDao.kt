package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.RatingPeriodDb

@Dao
abstract class RatingPeriodDao : BaseEnumDao<RatingPeriodDb>() {

    /**
     * Returns every rating period row, unfiltered and sorted by order.
     */
    @Query("SELECT * FROM rating_periods_values ORDER BY `order`")
    abstract suspend fun getAll(): List<RatingPeriodDb>
}
