/*
 * Opens the Room UserLibraryDatabase for Koin as a file named library-db inside the directory
 * GetActualDbPath returns for fromAsset false. The migration chain and destructive fallback apply
 * to both the disk build and the fallback build. Any Throwable from path resolution or the builder
 * is logged and reported through the db_open_error message. An in-memory library database is then
 * returned, so the library is not persisted for that instance.
 */
package app.author.today.db

import androidx.room.Room
import androidx.room.migration.Migration
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.db.databases.user_library.database.UserLibraryDatabase
import app.author.today.db.databases.user_library.migrations.libraryMigration8To9
import app.author.today.db.databases.user_library.migrations.libraryMigration9To10
import app.author.today.db.databases.user_library.migrations.libraryMigration10To11
import app.author.today.db.databases.user_library.migrations.libraryMigration11To12
import app.author.today.db.databases.user_library.migrations.libraryMigration12To13
import app.author.today.db.databases.user_library.migrations.libraryMigration13To14
import app.author.today.db.storage_settings.contract.use_cases.GetActualDbPath
import io.github.aakira.napier.Napier
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserLibraryDatabaseDefinition : Function2<Scope, DefinitionParameters, UserLibraryDatabase> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): UserLibraryDatabase {
        // The registered chain covers versions 8 through 14 only. A file at version 10 being
        // upgraded to 14 runs 10To11, 11To12, 12To13 and 13To14 in order. A file at a version
        // below 8 has no registered path, so the destructive fallback wipes and recreates it.
        val migrations = arrayOf<Migration>(
            libraryMigration8To9,
            libraryMigration9To10,
            libraryMigration10To11,
            libraryMigration11To12,
            libraryMigration12To13,
            libraryMigration13To14
        )

        return try {
            val dbName = scope.get<GetActualDbPath>().resolveDbFile(fromAsset = false).let { dbFile ->
                File(dbFile, "library-db").path
            }
            Room.databaseBuilder(scope.androidContext(), UserLibraryDatabase::class.java, dbName)
                .fallbackToDestructiveMigration()
                .addMigrations(*migrations)
                .build()
        } catch (e: Throwable) {
            // The exception is logged here because the returned in-memory instance hides the
            // failure from callers. The posted message is the only visible signal to the user.
            Napier.e("", e)
            scope.get<MessageManagerHolder>().postMessage(
                scope.androidContext().getString(R.string.db_open_error),
                true,
                5000L
            )
            // The database could not be opened on disk, so an in-memory one is used instead
            Room.inMemoryDatabaseBuilder(scope.androidContext(), UserLibraryDatabase::class.java)
                .fallbackToDestructiveMigration()
                .addMigrations(*migrations)
                .build()
        }
    }
}
