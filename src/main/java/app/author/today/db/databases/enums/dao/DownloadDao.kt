package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.DownloadDb

@Dao
abstract class DownloadDao : BaseEnumDao<DownloadDb>() {

    /**
     * Returns every download variant row, unfiltered and unsorted.
     */
    @Query("SELECT * FROM enum_download_variants")
    abstract suspend fun getAll(): List<DownloadDb>
}
