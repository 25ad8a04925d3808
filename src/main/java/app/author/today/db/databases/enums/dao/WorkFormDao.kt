package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.WorkFormDb

@Dao
abstract class WorkFormDao : BaseEnumDao<WorkFormDb>() {

    /**
     * Includes obsolete forms; use getAllActive to exclude them.
     */
    @Query("SELECT * FROM enum_work_forms")
    abstract suspend fun getAll(): List<WorkFormDb>

    /**
     * Only rows with isObsolete = 0; obsolete rows stay stored.
     */
    @Query("SELECT * FROM enum_work_forms WHERE isObsolete = 0")
    abstract suspend fun getAllActive(): List<WorkFormDb>
}
