/*
 * Links cached works to the page and cache key they appeared on, and maps a work back to its page.
 */
package app.author.today.search_catalogue_impl.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.author.today.search_catalogue_impl.data.database.entity.CatalogueWorkWithPageDb

@Dao
interface CatalogueWorksWithPagesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<CatalogueWorkWithPageDb>)

    /**
     * The page on which the work was cached under the given key, or null.
     */
    @Query(
        """
        SELECT catalogue_works_with_pages.page
        FROM catalogue_cache_keys
        INNER JOIN catalogue_works_with_pages
        ON catalogue_cache_keys.keyId = catalogue_works_with_pages.cacheKeyId
        AND catalogue_works_with_pages.workId = :workId
        WHERE catalogue_cache_keys.`key` = :key
        LIMIT 1
        """
    )
    /**
     * No user filter is applied, and without ORDER BY, LIMIT 1 picks any one match when the work
     * is linked to several pages or users.
     */
    suspend fun getPageByKeyAndWork(key: String, workId: Int): Int?
}
