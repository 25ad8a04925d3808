/*
 * Upgrades the schema from version 15 to 16 by adding two nullable columns to user_library,
 * seriesTitle as text and seriesOrder as integer; rows already stored hold NULL in both.
 */
package app.author.today.db.databases.user_library.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class UserLibraryDatabase_AutoMigration_15_16_Impl extends Migration {
  public UserLibraryDatabase_AutoMigration_15_16_Impl() {
    super(15, 16);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `user_library` ADD COLUMN `seriesTitle` TEXT DEFAULT NULL");
    db.execSQL("ALTER TABLE `user_library` ADD COLUMN `seriesOrder` INTEGER DEFAULT NULL");
  }
}
