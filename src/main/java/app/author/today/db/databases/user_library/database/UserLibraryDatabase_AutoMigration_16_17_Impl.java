/*
 * Upgrades the schema from version 16 to 17 by adding a nullable integer seriesNextWorkId and a
 * nullable text afterword column to user_library, both left NULL for rows already stored.
 */
package app.author.today.db.databases.user_library.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class UserLibraryDatabase_AutoMigration_16_17_Impl extends Migration {
  public UserLibraryDatabase_AutoMigration_16_17_Impl() {
    super(16, 17);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `user_library` ADD COLUMN `seriesNextWorkId` INTEGER DEFAULT NULL");
    db.execSQL("ALTER TABLE `user_library` ADD COLUMN `afterword` TEXT DEFAULT NULL");
  }
}
