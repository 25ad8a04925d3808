package app.author.today.search_catalogue_impl.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.author.today.search_catalogue_impl.data.database.entity.CatalogueWorkWithPageDb

/**
 * Links cached works to the page and cache key they appeared on.
 */
@Dao
interface CatalogueWorksWithPagesDao {

    /**
     * REPLACE on the four-column key overwrites order_on_page when the same work is stored again
     * for a page.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<CatalogueWorkWithPageDb>)

    @Query(
        """
        DELETE FROM catalogue_works_with_pages
        WHERE cache_key_id = :cacheKey
          AND work_id = :workId
        """
    )
    /**
     * Removes the work from every page of that key, for all users.
     */
    suspend fun deleteByCacheKeyAndWork(cacheKey: String, workId: Int)
}
