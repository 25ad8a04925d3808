package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.SeriesOrderDb

@Dao
abstract class SeriesOrderDao : BaseEnumDao<SeriesOrderDb>() {

    /**
     * Returns every series order row, unfiltered and sorted by order.
     */
    @Query("SELECT * FROM series_orders_values ORDER BY `order`")
    abstract suspend fun getAll(): List<SeriesOrderDb>
}
