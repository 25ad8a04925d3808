/*
 * Upgrades profile from version 8 to 9 with one text column; existing rows receive the literal
 * '[]', the same default the schema check expects.
 */
package app.author.today.db.databases.profile.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class ProfileDatabase_AutoMigration_8_9_Impl extends Migration {
  public ProfileDatabase_AutoMigration_8_9_Impl() {
    super(8, 9);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `profile` ADD COLUMN `selectedGenreIds` TEXT NOT NULL DEFAULT '[]'");
  }
}
