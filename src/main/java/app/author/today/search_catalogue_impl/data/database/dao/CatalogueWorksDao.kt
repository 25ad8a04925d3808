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

    /**
     * Strictly older: rows with lastUpdate equal to time are kept.
     */
    @Query("DELETE FROM catalogue_works WHERE lastUpdate < :time")
    suspend fun deleteWorksUpdatedBefore(time: Instant)

    /**
     * Returns null when the work is not cached for this user.
     */
    @Query("SELECT * FROM catalogue_works WHERE workId = :workId AND userId = :userId")
    suspend fun findWork(workId: Int, userId: Int): CatalogueWorkDb?

    /**
     * The works of one cached page, in the server's order.
     */
    @Query(
        """
        SELECT catalogue_works.* FROM catalogue_works
        INNER JOIN catalogue_works_with_pages
        ON catalogue_works.workId = catalogue_works_with_pages.workId
            AND catalogue_works.userId = :userId
            AND catalogue_works_with_pages.userId = :userId
            AND catalogue_works_with_pages.cacheKeyId = :cacheKeyId
            AND catalogue_works_with_pages.page = :page
        ORDER BY orderOnPage
        """
    )
    suspend fun findWorksOnPage(userId: Int, cacheKeyId: Int, page: Int): List<CatalogueWorkDb>
}
