/*
 * Koin modules that wire up the interesting-works feature. The app module builds one Room database
 * per Koin context, exposes its DAO, and builds the repository from that DAO plus account,
 * profile, work-manager, cache-check and library dependencies. Use cases in both modules receive
 * that repository, so youAreInterestedModule resolves only when the app module is loaded into the
 * same Koin context. Each lookup of a factory yields a new object, while the provider and the
 * database are shared singletons.
 */
package app.author.today.you_are_interested_impl

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.outdated_cache_check.contract.OutdatedCacheCheck
import app.author.today.db.R
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.storage_settings.contract.use_cases.GetActualDbPath
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.profile.data.ProfileManager
import app.author.today.you_are_interested_api.DiInterestingWorksModuleProvider
import app.author.today.you_are_interested_api.use_cases.DeleteInterestingWork
import app.author.today.you_are_interested_api.use_cases.GetInterestingWorks
import app.author.today.you_are_interested_api.use_cases.SaveInterestingWork
import app.author.today.you_are_interested_impl.data.InterestingWorksRepositoryImpl
import app.author.today.you_are_interested_impl.data.contract.InterestingWorksRepository
import app.author.today.you_are_interested_impl.data.db.InterestingWorksDao
import app.author.today.you_are_interested_impl.data.db.InterestingWorksDatabase
import app.author.today.you_are_interested_impl.use_cases.DeleteInterestingWorkImpl
import app.author.today.you_are_interested_impl.use_cases.GetInterestingWorksImpl
import app.author.today.you_are_interested_impl.use_cases.SaveInterestingWorkImpl
import io.github.aakira.napier.Napier
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Get and delete use cases; each injection builds a fresh instance over a freshly built
 * repository.
 */
private val youAreInterestedModule = module {
    factory<GetInterestingWorks> {
        GetInterestingWorksImpl(interestingWorksRepository = get<InterestingWorksRepository>())
    }
    factory<DeleteInterestingWork> {
        DeleteInterestingWorkImpl(interestingWorksRepository = get<InterestingWorksRepository>())
    }
}

private val youAreInterestingAppModule = module {
    single<DiInterestingWorksModuleProvider> {
        DiInterestingWorksModuleProviderImpl()
    }

    // This is a singleton, so the path lookup, and the error message on failure, happen only when
    // it is first created in a Koin context.
    single<InterestingWorksDatabase> {
        // With this array empty, any schema version change is handled by
        // fallbackToDestructiveMigration, which drops and recreates the tables.
        val migrations = arrayOf<Migration>()
        try {
            val dbName = "interesting-works-db"
            val dbPath: GetActualDbPath = get()
            // The returned File is used as the parent directory, and the database file name is
            // appended to it below.
            val dbDir: File = dbPath.resolveDbFile(fromAsset = false)
            val dbFile = File(dbDir, dbName)

            Room.databaseBuilder(
                androidContext(),
                InterestingWorksDatabase::class.java,
                dbFile.path
            )
                .fallbackToDestructiveMigration()
                .addMigrations(*migrations)
                .build()
        } catch (e: Throwable) {
            // Storage is unavailable: notify the user and fall back to an in-memory database
            Napier.e("", e)
            get<MessageManagerHolder>().postMessage(
                message = androidContext().getString(R.string.database_open_error),
                isError = true,
            )
            // Data written to this fallback exists only for the life of the process.
            Room.inMemoryDatabaseBuilder(
                androidContext(),
                InterestingWorksDatabase::class.java
            )
                .fallbackToDestructiveMigration()
                .addMigrations(*migrations)
                .build()
        }
    }

    // Each lookup returns the DAO of the single shared database, so all DAO users read and write
    // the same store.
    factory<InterestingWorksDao> {
        val db: InterestingWorksDatabase = get()
        db.interestingWorksDao
    }

    factory<InterestingWorksRepository> {
        InterestingWorksRepositoryImpl(
            dao = get<InterestingWorksDao>(),
            atAccountManager = get<AtAccountManager>(),
            profileManager = get<ProfileManager>(),
            workManager = get<RemoteWorkManager>(),
            outdatedCheck = get<OutdatedCacheCheck>(),
            userLibraryDao = get<UserLibraryDao>(),
        )
    }
    // Unlike the get and delete use cases, saving is registered in the app module.
    factory<SaveInterestingWork> {
        SaveInterestingWorkImpl(interestingWorksRepository = get<InterestingWorksRepository>())
    }
}

/**
 * Callers must load this together with getYouAreInterestingAppModule, which supplies
 * InterestingWorksRepository.
 */
fun getYouAreInterestedModule(): Module {
    return youAreInterestedModule
}

fun getYouAreInterestingAppModule(): Module {
    return youAreInterestingAppModule
}
