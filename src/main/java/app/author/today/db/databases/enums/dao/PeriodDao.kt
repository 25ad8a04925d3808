package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.PeriodDb

@Dao
abstract class PeriodDao : BaseEnumDao<PeriodDb>() {

    /**
     * Returns every period row, unfiltered and sorted by order.
     */
    @Query("SELECT * FROM periods_values ORDER BY `order`")
    abstract suspend fun getAll(): List<PeriodDb>
}
