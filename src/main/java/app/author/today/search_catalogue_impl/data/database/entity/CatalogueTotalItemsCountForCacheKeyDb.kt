package app.author.today.search_catalogue_impl.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * Total result count of one cached catalogue request (cache key) for one user.
 */
@Entity(
    tableName = "catalogue_total_items_count",
    primaryKeys = ["userId", "cacheKeyId"],
    foreignKeys = [
        ForeignKey(
            entity = CatalogueCacheKeyDb::class,
            parentColumns = ["cache_key_id"],
            childColumns = ["cacheKeyId"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
/**
 * One row per user and cache key. Deleting a cache key row deletes its counts. The column name
 * matches the foreign key's child column.
 */
data class CatalogueTotalItemsCountForCacheKeyDb(
    val userId: Int,
    @ColumnInfo(name = "cacheKeyId")
    val catalogueCacheKeyId: Int,
    val totalItemsCount: Int,
)
