/*
 * Upgrades the schema from version 19 to 20 by adding three nullable integer columns,
 * purchaseTime, likeTime and markTime, to user_library; rows stored before the upgrade hold NULL
 * in all three.
 */
package app.author.today.db.databases.user_library.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class UserLibraryDatabase_AutoMigration_19_20_Impl extends Migration {
  public UserLibraryDatabase_AutoMigration_19_20_Impl() {
    super(19, 20);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `user_library` ADD COLUMN `purchaseTime` INTEGER DEFAULT NULL");
    db.execSQL("ALTER TABLE `user_library` ADD COLUMN `likeTime` INTEGER DEFAULT NULL");
    db.execSQL("ALTER TABLE `user_library` ADD COLUMN `markTime` INTEGER DEFAULT NULL");
  }
}
