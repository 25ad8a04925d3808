package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.SortOrderDb

@Dao
abstract class SortOrderDao : BaseEnumDao<SortOrderDb>() {

    /**
     * Returns every sort order row, unfiltered and sorted by order.
     */
    @Query("SELECT * FROM sort_orders_values ORDER BY `order`")
    abstract suspend fun getAll(): List<SortOrderDb>
}
