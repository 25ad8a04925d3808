package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.LengthDb

@Dao
abstract class LengthDao : BaseEnumDao<LengthDb>() {

    /**
     * Returns every length row, unfiltered and sorted by order.
     */
    @Query("SELECT * FROM lengths_values ORDER BY `order`")
    abstract suspend fun getAll(): List<LengthDb>
}
