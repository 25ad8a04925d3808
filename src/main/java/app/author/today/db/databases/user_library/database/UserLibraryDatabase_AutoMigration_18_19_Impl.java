/*
 * Upgrades the schema from version 18 to 19 by adding a required text column, marks, to
 * user_library; every existing row gets the string '[]' as its value.
 */
package app.author.today.db.databases.user_library.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class UserLibraryDatabase_AutoMigration_18_19_Impl extends Migration {
  public UserLibraryDatabase_AutoMigration_18_19_Impl() {
    super(18, 19);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `user_library` ADD COLUMN `marks` TEXT NOT NULL DEFAULT '[]'");
  }
}
