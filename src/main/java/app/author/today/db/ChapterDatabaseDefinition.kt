/*
 * Creates the Room ChapterDatabase for Koin. The file is named chapter-db and sits inside the
 * directory returned by GetActualDbPath with fromAsset set to false. If resolving that path or
 * building the database throws, the error is logged and the user is shown the db_open_error text.
 * An in-memory database with the same migration settings is then returned, so callers still
 * receive a ChapterDatabase.
 */
package app.author.today.db

import androidx.room.Room
import androidx.room.migration.Migration
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.db.databases.chapter.database.ChapterDatabase
import app.author.today.db.databases.chapter.migrations.migration2To3
import app.author.today.db.storage_settings.contract.use_cases.GetActualDbPath
import io.github.aakira.napier.Napier
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChapterDatabaseDefinition : Function2<Scope, DefinitionParameters, ChapterDatabase> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): ChapterDatabase {
        // Only the 2-to-3 step is registered, so a stored file at version 2 is upgraded by it. A
        // version with no registered path is dropped and recreated by the destructive fallback,
        // and its rows are lost.
        val migrations = arrayOf<Migration>(
            migration2To3
        )

        return try {
            val dbName = scope.get<GetActualDbPath>().resolveDbFile(fromAsset = false).let { dbFile ->
                File(dbFile, "chapter-db").path
            }
            Room.databaseBuilder(scope.androidContext(), ChapterDatabase::class.java, dbName)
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
            Room.inMemoryDatabaseBuilder(scope.androidContext(), ChapterDatabase::class.java)
                .fallbackToDestructiveMigration()
                .addMigrations(*migrations)
                .build()
        }
    }
}
