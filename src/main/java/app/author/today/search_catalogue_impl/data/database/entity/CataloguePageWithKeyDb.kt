/*
 * One row per user, cache key and page, stamped with the time that page was last saved.
 */
package app.author.today.search_catalogue_impl.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import kotlinx.datetime.Instant

@Entity(
    tableName = "catalogue_pages_with_keys",
    primaryKeys = ["user_id", "cache_key_id", "page"]
)
/**
 * lastUpdate is outside the primary key, so inserting the same page again replaces only its
 * timestamp.
 */
class CataloguePageWithKeyDb(
    @ColumnInfo(name = "user_id")
    val userId: Int,

    @ColumnInfo(name = "cache_key_id")
    val cacheKeyId: Int,

    @ColumnInfo(name = "page")
    val page: Int,

    @ColumnInfo(name = "last_update")
    val lastUpdate: Instant,
)
