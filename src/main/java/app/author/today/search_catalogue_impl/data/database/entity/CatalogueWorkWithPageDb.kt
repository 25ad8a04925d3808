/*
 * Places a user's cached work at a position on one result page under a cache key.
 */
package app.author.today.search_catalogue_impl.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "catalogue_works_with_pages",
    primaryKeys = ["user_id", "cache_key_id", "work_id", "page"]
)
/**
 * Page is in the primary key, so one work may appear on several pages. orderOnPage sits outside
 * the key and sets the sort order in findWorksOnPage.
 */
class CatalogueWorkWithPageDb(
    @ColumnInfo(name = "user_id")
    val userId: Int,

    @ColumnInfo(name = "cache_key_id")
    val cacheKeyId: Int,

    @ColumnInfo(name = "work_id")
    val workId: Int,

    @ColumnInfo(name = "page")
    val page: Int,

    @ColumnInfo(name = "order_on_page")
    val orderOnPage: Int,
)
