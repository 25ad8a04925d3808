/*
 * Registers the search catalogue feature's Koin bindings. The repository, request converter,
 * preset holder and Room database are singletons, while each DAO is a factory that reads the
 * singleton CatalogueDatabase, so every DAO comes from one Room instance. The repository and
 * preset holder get those DAOs and their other collaborators through get(), resolved by parameter
 * type when each singleton is first requested. The database lives in a file under the resolved
 * storage directory; if building it throws, an error message is posted and an in-memory database
 * is used instead.
 */
package app.author.today.search_catalogue_impl

import androidx.room.Room
import androidx.room.migration.Migration
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.db.R
import app.author.today.db.storage_settings.contract.use_cases.GetActualDbPath
import app.author.today.search_catalogue_api.data.SearchCatalogueRepository
import app.author.today.search_catalogue_api.data.SearchRequestModelConverter
import app.author.today.search_catalogue_api.data.presets.FilterPresetHolder
import app.author.today.search_catalogue_impl.data.SearchCatalogueRepositoryImpl
import app.author.today.search_catalogue_impl.data.converters.SearchRequestModelConverterImpl
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueCacheKeysDao
import app.author.today.search_catalogue_impl.data.database.dao.CataloguePageWithKeysDao
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueWorksDao
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueWorksWithPagesDao
import app.author.today.search_catalogue_impl.data.database.dao.SearchRequestModelPresetDao
import app.author.today.search_catalogue_impl.data.database.dao.TotalItemsCountDao
import app.author.today.search_catalogue_impl.data.database.database.CatalogueDatabase
import app.author.today.search_catalogue_impl.data.database.migrations.getMigration
import app.author.today.search_catalogue_impl.data.preset.FilterPresetDatabaseHolder
import io.github.aakira.napier.Napier
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val searchCatalogueModule = module {
    // Each get() resolves by the constructor parameter's type, so a binding for every parameter
    // must be registered before the first request, or Koin throws at resolution time.
    single<SearchCatalogueRepository> {
        SearchCatalogueRepositoryImpl(
            presetHolder = get(),
            requestExecutor = get(),
            catalogueApi = get(),
            cacheKeysDao = get(),
            pageWithKeysDao = get(),
            worksDao = get(),
            worksWithPagesDao = get(),
            accountManager = get(),
            totalItemsCountDao = get(),
            userLibraryDao = get(),
            userIsLoggedIn = get(),
            getMarks = get(),
            workManager = get(),
        )
    }

    single<SearchRequestModelConverter> {
        SearchRequestModelConverterImpl(
            genreRepository = get(),
            atAccountManager = get(),
        )
    }

    // A factory runs on every request, but it reads the singleton database, so repeated requests
    // get DAOs from the same Room instance.
    factory<CatalogueCacheKeysDao> {
        val catalogueDatabase: CatalogueDatabase = get()
        catalogueDatabase.cacheKeysDao()
    }
    factory<CatalogueWorksDao> {
        val catalogueDatabase: CatalogueDatabase = get()
        catalogueDatabase.worksDao()
    }
    factory<CatalogueWorksWithPagesDao> {
        val catalogueDatabase: CatalogueDatabase = get()
        catalogueDatabase.worksWithPagesDao()
    }
    factory<CataloguePageWithKeysDao> {
        val catalogueDatabase: CatalogueDatabase = get()
        catalogueDatabase.pageWithKeysDao()
    }
    factory<SearchRequestModelPresetDao> {
        val catalogueDatabase: CatalogueDatabase = get()
        catalogueDatabase.presetDao()
    }
    factory<TotalItemsCountDao> {
        val catalogueDatabase: CatalogueDatabase = get()
        catalogueDatabase.totalItemsCountDao()
    }

    // The presetDao argument is resolved through the SearchRequestModelPresetDao factory above,
    // which ties preset storage to the same catalogue database.
    single<FilterPresetHolder> {
        FilterPresetDatabaseHolder(
            presetDao = get(),
            converter = get(),
            updateSearchSettingsFromPreferences = get(),
            atAccountManager = get(),
            getSearchEnums = get(),
        )
    }

    single<CatalogueDatabase> {
        // One migrations array feeds both builders, so the file-backed and in-memory databases
        // share the same migration setup.
        val migrations: Array<Migration> = arrayOf(getMigration())
        try {
            // The database file is the child "catalogue-db" of the directory from
            // resolveDbFile(false). With fallbackToDestructiveMigration, Room drops and recreates
            // the tables when no registered migration covers a version change.
            Room.databaseBuilder(
                androidContext(),
                CatalogueDatabase::class.java,
                File(get<GetActualDbPath>().resolveDbFile(false), "catalogue-db").path,
            )
                .fallbackToDestructiveMigration()
                .addMigrations(*migrations)
                .build()
        } catch (exception: Throwable) {
            // The exception is logged with an empty message before the fallback.
            Napier.e("", exception)
            val messageManagerHolder = get<MessageManagerHolder>()
            val dbErrorMessage = androidContext().getString(R.string.db_open_error)
            // The user is told through the message manager, with isError set and a 5000 ms delay
            // argument.
            messageManagerHolder.postMessage(
                message = dbErrorMessage,
                isError = true,
                delay = 5000L,
            )
            // The database file could not be opened, so fall back to an in-memory one
            Room.inMemoryDatabaseBuilder(
                androidContext(),
                CatalogueDatabase::class.java,
            )
                .fallbackToDestructiveMigration()
                .addMigrations(*migrations)
                .build()
        }
    }
}
