/*
 * Creates the Room database of successful-open records, stored as success-opened-db in the
 * directory that GetActualDbPath resolves. A build failure is logged, reported through a
 * database_open_error message, and answered with an in-memory database, so the DAO still works but
 * forgets its data when the process ends.
 */
package app.author.today.reader

import androidx.room.Room
import androidx.room.migration.Migration

import app.author.today.core.messages.MessageManagerHolder
import app.author.today.db.storage_settings.contract.use_cases.GetActualDbPath
import app.author.today.reader.data.model.databases.success_opened.database.SuccessOpenedDatabase

import io.github.aakira.napier.Napier

import java.io.File

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SuccessOpenedDatabaseDefinition {

    operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SuccessOpenedDatabase {
        // No migrations are registered, so any schema version change lets the destructive fallback
        // drop and recreate the tables, clearing stored records.
        val migrations = arrayOf<Migration>()
        return runCatching {
            Room.databaseBuilder(
                scope.androidContext(),
                SuccessOpenedDatabase::class.java,
                File(
                    scope.get<GetActualDbPath>().resolveDbFile(false),
                    "success-opened-db"
                ).path
            )
                .fallbackToDestructiveMigration()
                .addMigrations(*migrations)
                .build()
        }.getOrElse { e ->
            Napier.e("", e)
            // The warning reuses the string resource from the db module and the same non-error
            // flag as the reader settings database.
            scope.get<MessageManagerHolder>().postMessage(
                scope.androidContext().getString(app.author.today.db.R.string.database_open_error),
                isError = false
            )
            // Fall back to an in-memory database when the file one can't be opened
            Room.inMemoryDatabaseBuilder(
                scope.androidContext(),
                SuccessOpenedDatabase::class.java
            )
                .fallbackToDestructiveMigration()
                .addMigrations(*migrations)
                .build()
        }
    }
}
