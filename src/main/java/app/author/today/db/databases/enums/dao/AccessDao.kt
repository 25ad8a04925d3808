package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.AccessDb

@Dao
abstract class AccessDao : BaseEnumDao<AccessDb>() {

    /**
     * Returns every row of table access, unfiltered and unsorted.
     */
    @Query("SELECT * FROM access")
    abstract suspend fun getAll(): List<AccessDb>
}
