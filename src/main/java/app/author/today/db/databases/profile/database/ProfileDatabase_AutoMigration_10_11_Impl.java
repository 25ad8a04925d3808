/*
 * Upgrades the profile table from schema version 10 to 11 by appending four integer columns; Room
 * runs migrate only on a file that is at version 10.
 */
package app.author.today.db.databases.profile.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class ProfileDatabase_AutoMigration_10_11_Impl extends Migration {
  public ProfileDatabase_AutoMigration_10_11_Impl() {
    super(10, 11);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    // NOT NULL needs the DEFAULT 0 so SQLite can fill the rows that already exist.
    db.execSQL("ALTER TABLE `profile` ADD COLUMN `bellNewWorksInSeries` INTEGER NOT NULL DEFAULT 0");
    db.execSQL("ALTER TABLE `profile` ADD COLUMN `bellWorksInSeriesDiscounts` INTEGER NOT NULL DEFAULT 0");
    db.execSQL("ALTER TABLE `profile` ADD COLUMN `webPushNewWorksInSeries` INTEGER NOT NULL DEFAULT 0");
    db.execSQL("ALTER TABLE `profile` ADD COLUMN `webPushWorksInSeriesDiscounts` INTEGER NOT NULL DEFAULT 0");
  }
}
