/*
 * Moves user_library to version 11 by appending adultOnly; SQLite only accepts an added NOT NULL
 * column when it has a non-null default, so existing rows read 0.
 */
package app.author.today.db.databases.user_library.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

private val migration = object : Migration(10, 11) {

    override fun migrate(database: SupportSQLiteDatabase) {
        with(database) {
            execSQL(
                "ALTER TABLE user_library ADD COLUMN adultOnly INTEGER NOT NULL DEFAULT 0"
            )
        }
    }
}

val libraryMigration10To11: Migration
    get() = migration
