package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.SeriesStateDb

@Dao
abstract class SeriesStateDao : BaseEnumDao<SeriesStateDb>() {

    /**
     * Returns every series state row, unfiltered and sorted by order.
     */
    @Query("SELECT * FROM series_states_values ORDER BY `order`")
    abstract suspend fun getAll(): List<SeriesStateDb>
}
