/*
 * Upgrades the profile table from version 7 to 8 by adding two non-null integer columns, both set
 * to 0 in existing rows.
 */
package app.author.today.db.databases.profile.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class ProfileDatabase_AutoMigration_7_8_Impl extends Migration {
  public ProfileDatabase_AutoMigration_7_8_Impl() {
    super(7, 8);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `profile` ADD COLUMN `reputation` INTEGER NOT NULL DEFAULT 0");
    db.execSQL("ALTER TABLE `profile` ADD COLUMN `bellOnlyUnread` INTEGER NOT NULL DEFAULT 0");
  }
}
