package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.RatingPeriodDb

@Dao
abstract class RatingPeriodDao : BaseEnumDao<RatingPeriodDb>() {

    /**
     * Returns every rating period row, unfiltered and unsorted.
     */
    @Query("SELECT * FROM enum_rating_period")
    abstract suspend fun getAll(): List<RatingPeriodDb>
}
