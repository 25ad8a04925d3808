/*
 * Declares the Room database that holds the catalogue cache: cache keys, page timestamps, cached
 * works, work-to-page links, total counts and saved search presets. Callers reach each table
 * through the DAO getters. Link and work rows join on the integer cache key id and the user id.
 */
package app.author.today.search_catalogue_impl.data.database.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueCacheKeysDao
import app.author.today.search_catalogue_impl.data.database.dao.CataloguePageWithKeysDao
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueWorksDao
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueWorksWithPagesDao
import app.author.today.search_catalogue_impl.data.database.dao.SearchRequestModelPresetDao
import app.author.today.search_catalogue_impl.data.database.dao.TotalItemsCountDao
import app.author.today.search_catalogue_impl.data.database.entity.CatalogueCacheKeyDb
import app.author.today.search_catalogue_impl.data.database.entity.CataloguePageWithKeyDb
import app.author.today.search_catalogue_impl.data.database.entity.CatalogueTotalItemsCountForCacheKeyDb
import app.author.today.search_catalogue_impl.data.database.entity.CatalogueWorkDb
import app.author.today.search_catalogue_impl.data.database.entity.CatalogueWorkWithPageDb

/**
 * Room checks the entity schema against this version when the database opens. Changing any listed
 * entity requires raising the version and supplying a migration or a destructive fallback.
 */
@Database(
    entities = [
        CatalogueCacheKeyDb::class,
        CataloguePageWithKeyDb::class,
        CatalogueWorkDb::class,
        CatalogueWorkWithPageDb::class,
        CatalogueTotalItemsCountForCacheKeyDb::class,
        SearchRequestSimpleModel::class,
    ],
    version = 9
)
/**
 * Room generates the concrete subclass, and each abstract getter returns a DAO bound to this
 * instance.
 */
@TypeConverters
abstract class CatalogueDatabase : RoomDatabase() {

    abstract fun cacheKeysDao(): CatalogueCacheKeysDao

    abstract fun pageWithKeysDao(): CataloguePageWithKeysDao

    abstract fun worksDao(): CatalogueWorksDao

    abstract fun worksWithPagesDao(): CatalogueWorksWithPagesDao

    abstract fun totalItemsCountDao(): TotalItemsCountDao

    abstract fun presetDao(): SearchRequestModelPresetDao
}
