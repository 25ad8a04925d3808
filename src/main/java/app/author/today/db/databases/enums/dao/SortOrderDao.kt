package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.SortOrderDb

@Dao
abstract class SortOrderDao : BaseEnumDao<SortOrderDb>() {

    /**
     * Returns every sort order row, unfiltered and unsorted.
     */
    @Query("SELECT * FROM enum_sort_order")
    abstract suspend fun getAll(): List<SortOrderDb>
}
