package app.author.today.search_catalogue_impl.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.author.today.search_catalogue_impl.data.database.entity.CatalogueWorkDb
import kotlinx.datetime.Instant

/**
 * Cached works are stored per user, keyed by user_id and work_id.
 */
@Dao
interface CatalogueWorksDao {

    /**
     * REPLACE refreshes a work already cached for the same user instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(works: List<CatalogueWorkDb>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(work: CatalogueWorkDb)

    @Query(
        """
        DELETE FROM catalogue_works
        WHERE work_id = :workId AND user_id = :userId
        """
    )
    suspend fun deleteWork(workId: Int, userId: Int)

    @Query(
        """
        DELETE FROM catalogue_works
        WHERE last_update < :time
        """
    )
    /**
     * Strictly older: rows with last_update equal to time are kept.
     */
    suspend fun deleteOlderThan(time: Instant)

    /**
     * A work listed on the given page is removed for this user even if other pages or keys still
     * reference it.
     */
    @Query(
        """
        DELETE FROM catalogue_works
        WHERE user_id = :userId
          AND work_id IN (
              SELECT work_id FROM catalogue_works_with_pages
              WHERE user_id = :userId AND cache_key_id = :cacheKeyId AND page = :page
          )
        """
    )
    /**
     * Only rows in catalogue_works go; the page's link rows in catalogue_works_with_pages stay.
     */
    suspend fun deletePage(userId: Int, cacheKeyId: Int, page: Int)
}
