/*
 * Upgrades profile from version 9 to 10 by adding giftsEnabled; unlike the other added columns, it
 * defaults to 1 for existing rows.
 */
package app.author.today.db.databases.profile.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class ProfileDatabase_AutoMigration_9_10_Impl extends Migration {
  public ProfileDatabase_AutoMigration_9_10_Impl() {
    super(9, 10);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `profile` ADD COLUMN `giftsEnabled` INTEGER NOT NULL DEFAULT 1");
  }
}
