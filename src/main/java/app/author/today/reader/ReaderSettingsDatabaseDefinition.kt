/*
 * Creates the Room database holding reader settings, stored as reader-settings-db in the directory
 * that GetActualDbPath resolves. When building it throws, the error is logged, a
 * database_open_error message is posted, and an in-memory database of the same class is returned
 * instead, so callers still get an instance.
 */
package app.author.today.reader

import androidx.room.Room

import app.author.today.core.messages.MessageManagerHolder
import app.author.today.db.storage_settings.contract.use_cases.GetActualDbPath
import app.author.today.reader.data.model.databases.migrations.READER_SETTINGS_MIGRATION_1_2
import app.author.today.reader.data.model.databases.migrations.READER_SETTINGS_MIGRATION_2_3
import app.author.today.reader.data.model.databases.reader_settings.database.ReaderSettingsDatabase

import io.github.aakira.napier.Napier

import java.io.File

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReaderSettingsDatabaseDefinition {

    operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ReaderSettingsDatabase {
        // The same migrations serve both builders. Version 1 to 2 and 2 to 3 upgrade in place, and
        // any other version change drops and recreates the tables through the destructive
        // fallback.
        val migrations = arrayOf(
            READER_SETTINGS_MIGRATION_1_2,
            READER_SETTINGS_MIGRATION_2_3,
        )
        // runCatching covers the context and path lookups and the build, so an exception from any
        // of them selects the in-memory fallback.
        return runCatching {
            Room.databaseBuilder(
                scope.androidContext(),
                ReaderSettingsDatabase::class.java,
                File(
                    scope.get<GetActualDbPath>().resolveDbFile(false),
                    "reader-settings-db"
                ).path
            )
                .fallbackToDestructiveMigration()
                .addMigrations(*migrations)
                .build()
        }.getOrElse { e ->
            Napier.e("", e)
            // Warns the user that settings will not persist past this process.
            scope.get<MessageManagerHolder>().postMessage(
                scope.androidContext().getString(app.author.today.db.R.string.database_open_error),
                isError = false
            )
            // Fall back to an in-memory database when the file one can't be opened
            Room.inMemoryDatabaseBuilder(
                scope.androidContext(),
                ReaderSettingsDatabase::class.java
            )
                .fallbackToDestructiveMigration()
                .addMigrations(*migrations)
                .build()
        }
    }
}
