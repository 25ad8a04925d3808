/*
 * Builds the ReadingStatsToSyncDatabase for Koin. It is stored as reading-stats-to-sync-db under
 * the directory from GetActualDbPath with fromAsset false. If the path lookup or the Room builder
 * throws, the error goes to Napier, the db_open_error text is posted to the user, and an in-memory
 * instance with identical builder settings is returned. Records held in that fallback exist only
 * in memory.
 */
package app.author.today.db

import androidx.room.Room
import androidx.room.migration.Migration
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.db.databases.reading_stats_to_sync.database.ReadingStatsToSyncDatabase
import app.author.today.db.storage_settings.contract.use_cases.GetActualDbPath
import io.github.aakira.napier.Napier
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ReadingStatsToSyncDatabaseDefinition : Function2<Scope, DefinitionParameters, ReadingStatsToSyncDatabase> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): ReadingStatsToSyncDatabase {
        // The array is empty, so a version bump has no upgrade path. Room's destructive fallback
        // recreates the tables, and any stored rows are discarded.
        val migrations = arrayOf<Migration>()

        return try {
            val dbName = scope.get<GetActualDbPath>().resolveDbFile(fromAsset = false).let { dbFile ->
                File(dbFile, "reading-stats-to-sync-db").path
            }
            Room.databaseBuilder(scope.androidContext(), ReadingStatsToSyncDatabase::class.java, dbName)
                .fallbackToDestructiveMigration()
                .addMigrations(*migrations)
                .build()
        } catch (e: Throwable) {
            Napier.e("", e)
            scope.get<MessageManagerHolder>().postMessage(
                scope.androidContext().getString(R.string.db_open_error),
                true,
                5000L
            )
            // The database could not be opened on disk, so an in-memory one is used instead
            Room.inMemoryDatabaseBuilder(scope.androidContext(), ReadingStatsToSyncDatabase::class.java)
                .fallbackToDestructiveMigration()
                .addMigrations(*migrations)
                .build()
        }
    }
}
