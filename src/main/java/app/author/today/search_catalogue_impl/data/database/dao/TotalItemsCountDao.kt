/*
 * Stores and reads the total result count cached for a user under a cache key.
 */
package app.author.today.search_catalogue_impl.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.author.today.search_catalogue_impl.data.database.entity.CatalogueTotalItemsCountForCacheKeyDb

@Dao
interface TotalItemsCountDao {

    /**
     * REPLACE overwrites the stored count when the new row conflicts on its key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(itemsCountForCacheKeyDb: CatalogueTotalItemsCountForCacheKeyDb)

    /**
     * Returns null when no count was stored for this user and key.
     */
    @Query("SELECT * FROM catalogue_total_items_count WHERE cacheKeyId = :cacheId AND userId = :userId LIMIT 1")
    suspend fun findByUserAndCacheKey(userId: Int, cacheId: Int): CatalogueTotalItemsCountForCacheKeyDb?
}
