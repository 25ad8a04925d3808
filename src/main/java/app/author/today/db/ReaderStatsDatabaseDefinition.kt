/*
 * Creates the ReaderStatsDatabase for Koin as a reader-stats-db file inside the directory
 * GetActualDbPath resolves, with fromAsset set to false. When resolving that path or building the
 * database throws, the exception is logged and the db_open_error string is posted through
 * MessageManagerHolder. An in-memory database is then returned, whose data does not survive past
 * that instance.
 */
package app.author.today.db

import androidx.room.Room
import androidx.room.migration.Migration
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.db.databases.reader_stats.database.ReaderStatsDatabase
import app.author.today.db.storage_settings.contract.use_cases.GetActualDbPath
import io.github.aakira.napier.Napier
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ReaderStatsDatabaseDefinition : Function2<Scope, DefinitionParameters, ReaderStatsDatabase> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): ReaderStatsDatabase {
        // No migrations are registered, so the spread adds nothing. Any schema version change on
        // the stored file is handled by the destructive fallback, which drops the existing rows.
        val migrations = arrayOf<Migration>()

        return try {
            val dbName = scope.get<GetActualDbPath>().resolveDbFile(fromAsset = false).let { dbFile ->
                File(dbFile, "reader-stats-db").path
            }
            Room.databaseBuilder(scope.androidContext(), ReaderStatsDatabase::class.java, dbName)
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
            Room.inMemoryDatabaseBuilder(scope.androidContext(), ReaderStatsDatabase::class.java)
                .fallbackToDestructiveMigration()
                .addMigrations(*migrations)
                .build()
        }
    }
}
