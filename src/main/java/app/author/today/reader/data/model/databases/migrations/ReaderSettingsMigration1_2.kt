/*
 * Moves reader_settings from schema version 1 to 2 by adding a non-null integer brightnessGesture
 * column, which gets 0 in every existing row.
 */
package app.author.today.reader.data.model.databases.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val READER_SETTINGS_MIGRATION_1_2: Migration = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "ALTER TABLE reader_settings " +
                    "ADD COLUMN brightnessGesture INTEGER NOT NULL DEFAULT 0"
        )
    }
}
