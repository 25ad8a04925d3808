package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.WorkFormDb

@Dao
abstract class WorkFormDao : BaseEnumDao<WorkFormDb>() {

    /**
     * Returns every work form row, unfiltered and sorted by order.
     */
    @Query("SELECT * FROM work_forms_values ORDER BY `order`")
    abstract suspend fun getAll(): List<WorkFormDb>

    /**
     * The stored forms carry no obsolete flag, so every stored form is active: the same rows as
     * getAll.
     */
    @Query("SELECT * FROM work_forms_values ORDER BY `order`")
    abstract suspend fun getAllActive(): List<WorkFormDb>
}
