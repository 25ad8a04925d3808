/*
 * Registers the reading-history dependencies in Koin: a Room database on a file under the
 * directory from GetActualDbPath, the DAO taken from that database, and the HistoryManager
 * implementation. If building the file database throws, the error is logged, the user gets a
 * message and an in-memory database is returned, so dependents still resolve.
 */
package app.author.today.history.data

import androidx.room.Room
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.db.R
import app.author.today.db.storage_settings.contract.use_cases.GetActualDbPath
import app.author.today.feature_history_api.data.database.HistoryItemDao
import app.author.today.feature_history_api.data.repository.HistoryManager
import app.author.today.history.data.database.HistoryDatabase
import app.author.today.history.data.repository.HistoryManagerImpl
import io.github.aakira.napier.Napier
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

val historyModule: Module = module {
    single<HistoryDatabase> {
        try {
            // The database file sits inside whatever directory this use case resolves, so the
            // history file follows the app's chosen storage location.
            val databaseDir = get<GetActualDbPath>().resolveDbFile(false)
            val dbFile = File(databaseDir, "reading-history-db").path
            Room.databaseBuilder(
                androidContext(),
                HistoryDatabase::class.java,
                dbFile
            ).apply {
                // With no migration path between schema versions, Room drops and recreates the
                // tables, which loses stored history instead of failing to open.
                fallbackToDestructiveMigration()
                addMigrations()
            }.build()
        } catch (e: Throwable) {
            // Catching Throwable means any failure from path resolution or the builder reaches
            // this fallback.
            Napier.e("", e)
            // Fall back to an in-memory database so history keeps working for this session
            get<MessageManagerHolder>()
                .postMessage(androidContext().getString(R.string.error_history_database), true, 5000L)
            Room.inMemoryDatabaseBuilder(
                androidContext(),
                HistoryDatabase::class.java
            ).apply {
                fallbackToDestructiveMigration()
                addMigrations()
            }.build()
        }
    }
    // The DAO comes from the single database instance, so it points at the in-memory database
    // whenever the fallback was used.
    single<HistoryItemDao> {
        get<HistoryDatabase>().historyItemDao()
    }
    // Koin resolves each constructor argument from its graph when HistoryManager is first
    // requested.
    single<HistoryManager> {
        HistoryManagerImpl(
            accountManager = get(),
            profileManager = get(),
            historyMetaInfoItemDao = get(),
            chapterDao = get(),
            workManager = get(),
            workCoverFile = get()
        )
    }
}
