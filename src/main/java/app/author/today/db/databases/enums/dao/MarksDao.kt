package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.MarkDb

@Dao
abstract class MarksDao : BaseEnumDao<MarkDb>() {

    /**
     * Returns every row of marks_values, unfiltered and sorted by order.
     */
    @Query("SELECT * FROM marks_values ORDER BY `order`")
    abstract suspend fun getAll(): List<MarkDb>
}
