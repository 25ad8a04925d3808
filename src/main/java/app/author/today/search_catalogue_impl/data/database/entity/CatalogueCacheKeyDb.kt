/*
 * Gives each cache key string an integer id. Only the id is the primary key, so the string itself
 * is not unique.
 */
package app.author.today.search_catalogue_impl.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "catalogue_cache_keys",
    primaryKeys = ["cache_key_id"],
)
class CatalogueCacheKeyDb(

    @ColumnInfo(name = "cache_key_id")
    val keyId: Int,

    @ColumnInfo(name = "key")
    val key: String,
)
