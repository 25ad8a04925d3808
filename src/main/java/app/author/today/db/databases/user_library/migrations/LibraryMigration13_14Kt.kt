/*
 * Moves user_library to version 14 by appending four nullable INTEGER columns: seriesId, genreId,
 * firstSubGenreId and secondSubGenreId. Existing rows read NULL in each.
 */
package app.author.today.db.databases.user_library.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

private val migration = object : Migration(13, 14) {

    override fun migrate(database: SupportSQLiteDatabase) {
        with(database) {
            // SQLite adds one column per ALTER TABLE, so each column takes its own statement.
            // Leaving off NOT NULL keeps every addition legal on a populated table.
            execSQL(
                "ALTER TABLE user_library ADD COLUMN seriesId INTEGER DEFAULT NULL"
            )
            execSQL(
                "ALTER TABLE user_library ADD COLUMN genreId INTEGER DEFAULT NULL"
            )
            execSQL(
                "ALTER TABLE user_library ADD COLUMN firstSubGenreId INTEGER DEFAULT NULL"
            )
            execSQL(
                "ALTER TABLE user_library ADD COLUMN secondSubGenreId INTEGER DEFAULT NULL"
            )
        }
    }
}

val libraryMigration13To14: Migration
    get() = migration
