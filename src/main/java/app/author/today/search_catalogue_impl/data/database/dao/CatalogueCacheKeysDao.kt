package app.author.today.search_catalogue_impl.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.author.today.search_catalogue_impl.data.database.entity.CatalogueCacheKeyDb

/**
 * Owns the table of cache keys; each row pairs an integer id with its string key.
 */
@Dao
interface CatalogueCacheKeysDao {

    /**
     * IGNORE keeps an existing row with the same cache_key_id untouched, so re-inserting a known
     * key is a no-op.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(key: CatalogueCacheKeyDb)

    /**
     * Backticks are needed because KEY is a reserved word in SQLite.
     */
    @Query("DELETE FROM catalogue_cache_keys WHERE `key` = :key")
    suspend fun deleteByKey(key: String)

    @Query("DELETE FROM catalogue_cache_keys")
    suspend fun deleteAll()

    /**
     * Runs deleteAll inside a Room transaction.
     */
    @Transaction
    suspend fun clearAll() {
        deleteAll()
    }
}
