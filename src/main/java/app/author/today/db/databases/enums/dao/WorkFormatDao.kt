package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.WorkFormatDb

@Dao
abstract class WorkFormatDao : BaseEnumDao<WorkFormatDb>() {

    /**
     * Returns every work format row, unfiltered and sorted by order.
     */
    @Query("SELECT * FROM work_formats_values ORDER BY `order`")
    abstract suspend fun getAll(): List<WorkFormatDb>
}
