package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.PeriodDb

@Dao
abstract class PeriodDao : BaseEnumDao<PeriodDb>() {

    /**
     * Returns every period row, unfiltered and unsorted.
     */
    @Query("SELECT * FROM enum_period")
    abstract suspend fun getAll(): List<PeriodDb>
}
