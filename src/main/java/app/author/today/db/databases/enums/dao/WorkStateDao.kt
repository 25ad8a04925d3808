package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.WorkStateDb

@Dao
abstract class WorkStateDao : BaseEnumDao<WorkStateDb>() {

    /**
     * Returns every work state row, unfiltered and sorted by order.
     */
    @Query("SELECT * FROM work_states_values ORDER BY `order`")
    abstract suspend fun getAll(): List<WorkStateDb>
}
