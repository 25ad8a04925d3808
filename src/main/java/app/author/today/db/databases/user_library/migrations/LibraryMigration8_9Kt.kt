/*
 * Moves user_library to version 9 by appending enableTTS, then enableRedLine, both NOT NULL.
 * SQLite requires a non-null default for such an added column, so existing rows get 0.
 */
package app.author.today.db.databases.user_library.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

private val migration = object : Migration(8, 9) {

    override fun migrate(database: SupportSQLiteDatabase) {
        with(database) {
            execSQL(
                "ALTER TABLE user_library ADD COLUMN enableTTS INTEGER NOT NULL DEFAULT 0"
            )
            execSQL(
                "ALTER TABLE user_library ADD COLUMN enableRedLine INTEGER NOT NULL DEFAULT 0"
            )
        }
    }
}

val libraryMigration8To9: Migration
    get() = migration
