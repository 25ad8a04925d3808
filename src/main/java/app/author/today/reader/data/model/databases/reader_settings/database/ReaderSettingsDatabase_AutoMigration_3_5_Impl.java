/*
 * Moves reader_settings straight from schema version 3 to 5 by appending four columns, keeping the
 * existing rows and columns.
 */
package app.author.today.reader.data.model.databases.reader_settings.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class ReaderSettingsDatabase_AutoMigration_3_5_Impl extends Migration {
  public ReaderSettingsDatabase_AutoMigration_3_5_Impl() {
    super(3, 5);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // SQLite accepts a NOT NULL column added this way only with a non-null DEFAULT, and existing
    // rows receive it, so the three flags become 1 and customBarAlpha becomes 0.5.
    db.execSQL("ALTER TABLE `reader_settings` ADD COLUMN `showClock` INTEGER NOT NULL DEFAULT 1");
    db.execSQL("ALTER TABLE `reader_settings` ADD COLUMN `showBattery` INTEGER NOT NULL DEFAULT 1");
    db.execSQL("ALTER TABLE `reader_settings` ADD COLUMN `showProgress` INTEGER NOT NULL DEFAULT 1");
    db.execSQL("ALTER TABLE `reader_settings` ADD COLUMN `customBarAlpha` REAL NOT NULL DEFAULT 0.5");
  }
}
