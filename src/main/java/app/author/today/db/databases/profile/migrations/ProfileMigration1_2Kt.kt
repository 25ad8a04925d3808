/*
 * Migrates the profile table from version 1 to 2 by adding three columns; existing rows get null
 * ignoredGenreIds and 0 for both hide flags.
 */
@file:JvmName("ProfileMigration1_2Kt")

package app.author.today.db.databases.profile.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val profileMigration1To2 = object : Migration(1, 2) {

    override fun migrate(db: SupportSQLiteDatabase) {

        db.execSQL("ALTER TABLE profile ADD COLUMN ignoredGenreIds TEXT DEFAULT NULL")

        db.execSQL("ALTER TABLE profile ADD COLUMN hideDislike INTEGER NOT NULL DEFAULT 0")

        db.execSQL("ALTER TABLE profile ADD COLUMN hideFinished INTEGER NOT NULL DEFAULT 0")

    }

}
