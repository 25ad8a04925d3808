package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.DownloadDb

@Dao
abstract class DownloadDao : BaseEnumDao<DownloadDb>() {

    /**
     * Returns every download variant row, unfiltered and sorted by order.
     */
    @Query("SELECT * FROM downloads_values ORDER BY `order`")
    abstract suspend fun getAll(): List<DownloadDb>
}
