package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.DurationDb

@Dao
abstract class DurationDao : BaseEnumDao<DurationDb>() {

    /**
     * Returns every row of enum_period, unfiltered and unsorted.
     */
    @Query("SELECT * FROM enum_period")
    abstract suspend fun getAll(): List<DurationDb>
}
