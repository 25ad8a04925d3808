package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.WorkFormatDb

@Dao
abstract class WorkFormatDao : BaseEnumDao<WorkFormatDb>() {

    /**
     * Returns every work format row, unfiltered and unsorted.
     */
    @Query("SELECT * FROM enum_work_format")
    abstract suspend fun getAll(): List<WorkFormatDb>
}
