/*
 * Upgrades the user library schema from version 13 to 14 by adding four nullable integer columns
 * to user_library; Room runs migrate during that upgrade, and rows already stored hold NULL in
 * each new column.
 */
package app.author.today.db.databases.user_library.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class UserLibraryDatabase_AutoMigration_13_14_Impl extends Migration {
  public UserLibraryDatabase_AutoMigration_13_14_Impl() {
    super(13, 14);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `user_library` ADD COLUMN `seriesId` INTEGER DEFAULT NULL");
    db.execSQL("ALTER TABLE `user_library` ADD COLUMN `genreId` INTEGER DEFAULT NULL");
    db.execSQL("ALTER TABLE `user_library` ADD COLUMN `firstSubGenreId` INTEGER DEFAULT NULL");
    db.execSQL("ALTER TABLE `user_library` ADD COLUMN `secondSubGenreId` INTEGER DEFAULT NULL");
  }
}
