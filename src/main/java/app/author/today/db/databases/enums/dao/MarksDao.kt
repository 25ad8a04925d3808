package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.MarkDb

@Dao
abstract class MarksDao : BaseEnumDao<MarkDb>() {

    /**
     * Returns every row of table marks, unfiltered and unsorted.
     */
    @Query("SELECT * FROM marks")
    abstract suspend fun getAll(): List<MarkDb>
}
