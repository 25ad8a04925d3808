/*
 * Tracks when each user's page under a cache key was saved, so stale pages can be pruned by age.
 */
package app.author.today.search_catalogue_impl.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.author.today.search_catalogue_impl.data.database.entity.CataloguePageWithKeyDb
import kotlinx.datetime.Instant

@Dao
interface CataloguePageWithKeysDao {

    /**
     * Saving the same user, key and page again replaces the row and refreshes its timestamp.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(info: CataloguePageWithKeyDb)

    @Query("DELETE FROM catalogue_page_with_keys WHERE lastUpdate < :time")
    suspend fun deleteOlderThan(time: Instant)
}
