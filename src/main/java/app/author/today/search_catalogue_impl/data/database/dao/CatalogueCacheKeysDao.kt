/*
 * Maps string cache keys to the integer ids that the page, link and count tables use. Delete stale
 * page rows first, so that deleteUnlinked can then drop the keys left without pages.
 */
package app.author.today.search_catalogue_impl.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.author.today.search_catalogue_impl.data.database.entity.CatalogueCacheKeyDb
import app.author.today.search_catalogue_impl.data.database.entity.FirstAndLastKey

@Dao
interface CatalogueCacheKeysDao {

    /**
     * IGNORE keeps the existing row when the id is already taken, so a second insert never changes
     * its key.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(key: CatalogueCacheKeyDb)

    @Query("SELECT * FROM catalogue_cache_keys WHERE `key` = :key LIMIT 1")
    suspend fun getByKey(key: String): CatalogueCacheKeyDb?

    @Query("SELECT min(keyId) as first, max(keyId) as last FROM catalogue_cache_keys")
    suspend fun getFirstAndLastKey(): FirstAndLastKey

    /**
     * Removes the keys that no cached page refers to any more.
     */
    @Query("DELETE FROM catalogue_cache_keys WHERE keyId NOT IN (SELECT cacheKeyId FROM catalogue_page_with_keys)")
    suspend fun deleteUnlinked()
}
