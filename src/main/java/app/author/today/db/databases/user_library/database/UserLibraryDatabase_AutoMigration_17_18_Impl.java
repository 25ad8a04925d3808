/*
 * Upgrades the schema from version 17 to 18 by creating the work_read_time table, one row per user
 * and work pair; IF NOT EXISTS leaves an existing table untouched.
 */
package app.author.today.db.databases.user_library.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class UserLibraryDatabase_AutoMigration_17_18_Impl extends Migration {
  public UserLibraryDatabase_AutoMigration_17_18_Impl() {
    super(17, 18);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `work_read_time` (`userId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `timeSec` INTEGER NOT NULL, `readCount` INTEGER NOT NULL, PRIMARY KEY(`userId`, `workId`))");
  }
}
