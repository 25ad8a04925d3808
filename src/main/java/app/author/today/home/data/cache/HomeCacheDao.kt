/*
 * Room data access for the home screen cache, keyed by user id, preference flag and audio-only
 * flag. Readers fetch the key row, work tiles and notifications separately. Writers go through
 * updateCache, which clears the old rows for a key and inserts the new set inside one transaction.
 */
package app.author.today.home.data.cache

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.author.today.home.data.cache.entity.CacheKey
import app.author.today.home.data.cache.entity.NotificationItemDb
import app.author.today.home.data.cache.entity.WorkTileItemDb

@Dao
abstract class HomeCacheDao {

    /**
     * REPLACE means a row whose primary key already exists is overwritten rather than failing the
     * insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertNotifications(items: List<NotificationItemDb>)

    /**
     * Rows come back grouped by collection, each collection in display order.
     */
    @Query("SELECT * FROM work_tile_items WHERE userId = :userId AND withPreferences = :withPreferences AND isOnlyAudio = :onlyAudioWorks ORDER BY collectionTitleId, `order`")
    abstract suspend fun loadWorks(
        userId: Int,
        withPreferences: Boolean,
        onlyAudioWorks: Boolean
    ): List<WorkTileItemDb>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertCollectionItems(items: List<WorkTileItemDb>)

    // Stores the key the cached data belongs to
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun loadCollectionsForKey(cacheKey: CacheKey)

    /**
     * Returns null when no key row matches, for example before the first updateCache for this user
     * and these flags.
     */
    @Query("SELECT * FROM cache_key WHERE userId = :userId AND withPreferences = :withPreferences AND onlyAudioWorks = :onlyAudioWorks LIMIT 1")
    abstract suspend fun loadWorkCollections(
        userId: Int,
        withPreferences: Boolean,
        onlyAudioWorks: Boolean
    ): CacheKey?

    @Query("SELECT * FROM notifications where userId = :userId AND isOnlyAudio = :onlyAudioWorks ORDER by `order` ASC")
    abstract suspend fun loadNotifications(userId: Int, onlyAudioWorks: Boolean): List<NotificationItemDb>

    @Delete
    protected abstract suspend fun deleteCacheKey(cacheKey: CacheKey)

    @Query("DELETE FROM notifications where userId = :userId AND isOnlyAudio = :onlyAudioWorks")
    protected abstract suspend fun deleteCollections(userId: Int, onlyAudioWorks: Boolean)

    @Query("DELETE FROM work_tile_items WHERE userId = :userId AND isOnlyAudio = :onlyAudioWorks AND withPreferences = :withPreferences")
    protected abstract suspend fun deleteWorks(userId: Int, withPreferences: Boolean, onlyAudioWorks: Boolean)

    /**
     * Notifications are matched on user and audio flag only, so clearing either preference variant
     * also clears the notifications the other variant shares. Work tiles are matched on all three
     * fields.
     */
    private suspend fun cleanForCacheKey(cacheKey: CacheKey) {
        deleteCollections(cacheKey.userId, cacheKey.onlyAudioWorks)
        deleteWorks(cacheKey.userId, cacheKey.withPreferences, cacheKey.onlyAudioWorks)
        deleteCacheKey(cacheKey)
    }

    // Replaces everything cached for the key with the given items
    @Transaction
    open suspend fun updateCache(
        cacheKey: CacheKey,
        notifications: List<NotificationItemDb>,
        collections: List<Pair<Int, List<WorkTileItemDb>>>
    ) {
        // REPLACE only overwrites rows with matching primary keys, so without this step rows
        // missing from the new lists would stay cached.
        cleanForCacheKey(cacheKey)
        loadCollectionsForKey(cacheKey)
        insertNotifications(notifications)
        // The Int in each pair is dropped because every tile already carries its
        // collectionTitleId, which loadWorks later groups by.
        insertCollectionItems(collections.flatMap { it.second })
    }

}
