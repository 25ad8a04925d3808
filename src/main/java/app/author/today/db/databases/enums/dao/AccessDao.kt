package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.AccessDb

@Dao
abstract class AccessDao : BaseEnumDao<AccessDb>() {

    /**
     * Returns every row of accesses_values, unfiltered and sorted by order.
     */
    @Query("SELECT * FROM accesses_values ORDER BY `order`")
    abstract suspend fun getAll(): List<AccessDb>
}
