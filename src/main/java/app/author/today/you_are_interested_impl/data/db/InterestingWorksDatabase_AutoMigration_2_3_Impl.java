/*
 * Moves the interesting_works schema from version 2 to version 3 by adding a non-null integer
 * status column, and every row already stored gets status 1.
 */
package app.author.today.you_are_interested_impl.data.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
final class InterestingWorksDatabase_AutoMigration_2_3_Impl extends Migration {
  public InterestingWorksDatabase_AutoMigration_2_3_Impl() {
    super(2, 3);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `interesting_works` ADD COLUMN `status` INTEGER NOT NULL DEFAULT 1");
  }
}
