/*
 * Upgrades the schema from version 21 to 22 by creating hidden_authors_offline and
 * hidden_series_offline, each holding a hide integer per user and author or series pair; IF NOT
 * EXISTS leaves a table already present untouched.
 */
package app.author.today.db.databases.user_library.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class UserLibraryDatabase_AutoMigration_21_22_Impl extends Migration {
  public UserLibraryDatabase_AutoMigration_21_22_Impl() {
    super(21, 22);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `hidden_authors_offline` (`userId` INTEGER NOT NULL, `authorId` INTEGER NOT NULL, `hide` INTEGER NOT NULL, PRIMARY KEY(`userId`, `authorId`))");
    db.execSQL("CREATE TABLE IF NOT EXISTS `hidden_series_offline` (`userId` INTEGER NOT NULL, `seriesId` INTEGER NOT NULL, `hide` INTEGER NOT NULL, PRIMARY KEY(`userId`, `seriesId`))");
  }
}
