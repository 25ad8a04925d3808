/*
 * Upgrades the schema from version 20 to 21 by adding a required integer collectionCount to
 * user_library; existing rows start at 0, because an added NOT NULL column needs a default.
 */
package app.author.today.db.databases.user_library.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class UserLibraryDatabase_AutoMigration_20_21_Impl extends Migration {
  public UserLibraryDatabase_AutoMigration_20_21_Impl() {
    super(20, 21);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `user_library` ADD COLUMN `collectionCount` INTEGER NOT NULL DEFAULT 0");
  }
}
