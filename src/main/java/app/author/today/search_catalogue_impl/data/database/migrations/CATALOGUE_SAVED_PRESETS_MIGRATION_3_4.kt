/*
 * Room migration from schema version 3 to 4 that rebuilds catalogue_saved_presets in four steps:
 * create a backup table with the new column set and a composite key on userId and searchMode, copy
 * rows into it, drop the old table, then rename the backup into its place.
 */
package app.author.today.search_catalogue_impl.data.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val CATALOGUE_SAVED_PRESETS_MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Only tag may be null; every other column is NOT NULL, so an old row holding null in any
        // of them would make the copy fail.
        database.execSQL(
            "CREATE TABLE catalogue_saved_presets_backup (userId INTEGER NOT NULL," +
                    " searchMode TEXT NOT NULL," +
                    " selectedGenreId INTEGER NOT NULL," +
                    " ignoredGenresIds TEXT NOT NULL," +
                    " stateCode TEXT NOT NULL," +
                    " formCode TEXT NOT NULL," +
                    " seriesCode TEXT NOT NULL," +
                    " dnlCode TEXT NOT NULL," +
                    " accessCode TEXT NOT NULL," +
                    " updCode TEXT NOT NULL," +
                    " pubCode TEXT NOT NULL," +
                    " lengthCode TEXT NOT NULL," +
                    " promoCode TEXT NOT NULL," +
                    " sortingCode TEXT NOT NULL," +
                    " tag TEXT," +
                    " onlyRecommended INTEGER NOT NULL," +
                    " onlyDiscount INTEGER NOT NULL," +
                    " onlyExclusive INTEGER NOT NULL," +
                    " hideFinished TEXT NOT NULL," +
                    " PRIMARY KEY(userId, searchMode))"
        )
        // The columns are listed explicitly, so any old column missing from the list is dropped
        // and values land in this order.
        database.execSQL(
            "INSERT INTO catalogue_saved_presets_backup SELECT userId, searchMode, selectedGenreId, ignoredGenresIds, stateCode," +
                    " formCode, seriesCode, dnlCode, accessCode, updCode, pubCode, lengthCode, promoCode, sortingCode," +
                    " tag, onlyRecommended, onlyDiscount, onlyExclusive, hideFinished" +
                    " FROM catalogue_saved_presets"
        )
        // The old table is dropped first so its name is free for the rename that follows.
        database.execSQL("DROP TABLE catalogue_saved_presets")
        database.execSQL("ALTER TABLE catalogue_saved_presets_backup RENAME to catalogue_saved_presets")
    }

}
