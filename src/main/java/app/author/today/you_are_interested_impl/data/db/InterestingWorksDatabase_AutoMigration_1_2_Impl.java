/*
 * Moves the interesting_works schema from version 1 to version 2 by adding a non-null integer
 * format column, and every row already stored gets format 1.
 */
package app.author.today.you_are_interested_impl.data.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
final class InterestingWorksDatabase_AutoMigration_1_2_Impl extends Migration {
  public InterestingWorksDatabase_AutoMigration_1_2_Impl() {
    super(1, 2);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `interesting_works` ADD COLUMN `format` INTEGER NOT NULL DEFAULT 1");
  }
}
