package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.WorkStateDb

@Dao
abstract class WorkStateDao : BaseEnumDao<WorkStateDb>() {

    /**
     * Returns every work state row, unfiltered and unsorted.
     */
    @Query("SELECT * FROM enum_work_state")
    abstract suspend fun getAll(): List<WorkStateDb>
}
