/*
 * Moves user_library to version 13 by appending rewardsEnabled; the non-null default lets SQLite
 * accept a NOT NULL column on a populated table, and existing rows read 0.
 */
package app.author.today.db.databases.user_library.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

private val migration = object : Migration(12, 13) {

    override fun migrate(database: SupportSQLiteDatabase) {
        with(database) {
            execSQL(
                "ALTER TABLE user_library ADD COLUMN rewardsEnabled INTEGER NOT NULL DEFAULT 0"
            )
        }
    }
}

val libraryMigration12To13: Migration
    get() = migration
