/*
 * Upgrades the schema from version 14 to 15: user_library gains a required format column and a
 * nullable reciter column, and a table keyed by each user and work pair is created.
 */
package app.author.today.db.databases.user_library.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class UserLibraryDatabase_AutoMigration_14_15_Impl extends Migration {
  public UserLibraryDatabase_AutoMigration_14_15_Impl() {
    super(14, 15);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // SQLite only adds a NOT NULL column when it has a non-null default, so every existing row
    // gets format 1.
    db.execSQL("ALTER TABLE `user_library` ADD COLUMN `format` INTEGER NOT NULL DEFAULT 1");
    db.execSQL("ALTER TABLE `user_library` ADD COLUMN `reciter` TEXT DEFAULT NULL");
    db.execSQL("CREATE TABLE IF NOT EXISTS `audio_books_with_download_settings` (`userId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `downloadSettings` INTEGER NOT NULL, PRIMARY KEY(`userId`, `workId`))");
  }
}
