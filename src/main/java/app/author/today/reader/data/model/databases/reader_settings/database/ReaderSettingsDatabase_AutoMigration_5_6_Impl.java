/*
 * Moves reader_settings from schema version 5 to 6. The orientation and columnsCount columns are
 * appended first. The table is then rebuilt from a new definition that places them among the other
 * columns and no longer has lockOrientation: rows are copied, the old table is dropped, and the
 * new one is renamed. Finally, the AutoMigrationTo6Spec instance held in callback runs its
 * post-migration hook on the finished table.
 */
package app.author.today.reader.data.model.databases.reader_settings.database;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class ReaderSettingsDatabase_AutoMigration_5_6_Impl extends Migration {
  /**
   * There is one spec instance per migration object, and it is used only by the hook call at the
   * end of migrate.
   */
  private final AutoMigrationSpec callback = new ReaderSettingsDatabase.AutoMigrationTo6Spec();

  public ReaderSettingsDatabase_AutoMigration_5_6_Impl() {
    // Room uses this object for an upgrade from version 5 to 6.
    super(5, 6);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // Both appended columns are NOT NULL, which SQLite accepts only with a non-null DEFAULT, so
    // existing rows get orientation -1 and columnsCount 1.
    db.execSQL("ALTER TABLE `reader_settings` ADD COLUMN `orientation` INTEGER NOT NULL DEFAULT -1");
    db.execSQL("ALTER TABLE `reader_settings` ADD COLUMN `columnsCount` INTEGER NOT NULL DEFAULT 1");
    // The new definition repeats those defaults. lockOrientation is absent here, so its stored
    // values do not survive the rebuild.
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_reader_settings` (`userId` INTEGER NOT NULL, `readerMode` INTEGER NOT NULL, `isNight` INTEGER NOT NULL, `horizontalMargin` INTEGER NOT NULL, `lineHeight` INTEGER NOT NULL, `alignMode` TEXT NOT NULL, `isHyphenated` INTEGER NOT NULL, `fontType` TEXT NOT NULL, `fontSize` INTEGER NOT NULL, `isScreenBrightnessAuto` INTEGER NOT NULL, `screenBrightness` INTEGER NOT NULL, `brightnessGesture` INTEGER NOT NULL, `screenOffTime` INTEGER NOT NULL, `isAnimationEnabled` INTEGER NOT NULL, `useVolumeButtons` INTEGER NOT NULL, `orientation` INTEGER NOT NULL DEFAULT -1, `showSystemStatusBar` INTEGER NOT NULL, `showClock` INTEGER NOT NULL DEFAULT 1, `showBattery` INTEGER NOT NULL DEFAULT 1, `showProgress` INTEGER NOT NULL DEFAULT 1, `customBarAlpha` REAL NOT NULL DEFAULT 0.5, `topLeftTouchZone` INTEGER NOT NULL, `topCenterTouchZone` INTEGER NOT NULL, `topRightTouchZone` INTEGER NOT NULL, `centerLeftTouchZone` INTEGER NOT NULL, `centerTouchZone` INTEGER NOT NULL, `centerRightTouchZone` INTEGER NOT NULL, `bottomLeftTouchZone` INTEGER NOT NULL, `bottomCenterTouchZone` INTEGER NOT NULL, `bottomRightTouchZone` INTEGER NOT NULL, `columnsCount` INTEGER NOT NULL DEFAULT 1, `dayMode_defaultColorScheme` TEXT NOT NULL, `dayMode_isCustomColorSchemeSelected` INTEGER NOT NULL, `dayMode_customFontColorGradient` INTEGER NOT NULL, `dayMode_customFontColorFinal` INTEGER NOT NULL, `dayMode_customBackgroundColorGradient` INTEGER NOT NULL, `dayMode_customBackgroundColorFinal` INTEGER NOT NULL, `nightMode_defaultColorScheme` TEXT NOT NULL, `nightMode_isCustomColorSchemeSelected` INTEGER NOT NULL, `nightMode_customFontColorGradient` INTEGER NOT NULL, `nightMode_customFontColorFinal` INTEGER NOT NULL, `nightMode_customBackgroundColorGradient` INTEGER NOT NULL, `nightMode_customBackgroundColorFinal` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
    // The copy lists neither orientation nor columnsCount, so whatever the appended columns hold
    // is not carried over, and every copied row takes the new table's defaults of -1 and 1.
    // Without those DEFAULT clauses, the NOT NULL columns would make this insert fail. The copy
    // also reads no lockOrientation.
    db.execSQL("INSERT INTO `_new_reader_settings` (`userId`,`readerMode`,`isNight`,`horizontalMargin`,`lineHeight`,`alignMode`,`isHyphenated`,`fontType`,`fontSize`,`isScreenBrightnessAuto`,`screenBrightness`,`brightnessGesture`,`screenOffTime`,`isAnimationEnabled`,`useVolumeButtons`,`showSystemStatusBar`,`showClock`,`showBattery`,`showProgress`,`customBarAlpha`,`topLeftTouchZone`,`topCenterTouchZone`,`topRightTouchZone`,`centerLeftTouchZone`,`centerTouchZone`,`centerRightTouchZone`,`bottomLeftTouchZone`,`bottomCenterTouchZone`,`bottomRightTouchZone`,`dayMode_defaultColorScheme`,`dayMode_isCustomColorSchemeSelected`,`dayMode_customFontColorGradient`,`dayMode_customFontColorFinal`,`dayMode_customBackgroundColorGradient`,`dayMode_customBackgroundColorFinal`,`nightMode_defaultColorScheme`,`nightMode_isCustomColorSchemeSelected`,`nightMode_customFontColorGradient`,`nightMode_customFontColorFinal`,`nightMode_customBackgroundColorGradient`,`nightMode_customBackgroundColorFinal`) SELECT `userId`,`readerMode`,`isNight`,`horizontalMargin`,`lineHeight`,`alignMode`,`isHyphenated`,`fontType`,`fontSize`,`isScreenBrightnessAuto`,`screenBrightness`,`brightnessGesture`,`screenOffTime`,`isAnimationEnabled`,`useVolumeButtons`,`showSystemStatusBar`,`showClock`,`showBattery`,`showProgress`,`customBarAlpha`,`topLeftTouchZone`,`topCenterTouchZone`,`topRightTouchZone`,`centerLeftTouchZone`,`centerTouchZone`,`centerRightTouchZone`,`bottomLeftTouchZone`,`bottomCenterTouchZone`,`bottomRightTouchZone`,`dayMode_defaultColorScheme`,`dayMode_isCustomColorSchemeSelected`,`dayMode_customFontColorGradient`,`dayMode_customFontColorFinal`,`dayMode_customBackgroundColorGradient`,`dayMode_customBackgroundColorFinal`,`nightMode_defaultColorScheme`,`nightMode_isCustomColorSchemeSelected`,`nightMode_customFontColorGradient`,`nightMode_customFontColorFinal`,`nightMode_customBackgroundColorGradient`,`nightMode_customBackgroundColorFinal` FROM `reader_settings`");
    db.execSQL("DROP TABLE `reader_settings`");
    // Dropping the old table first frees the name reader_settings for the rename.
    db.execSQL("ALTER TABLE `_new_reader_settings` RENAME TO `reader_settings`");
    // The hook is called last, so it sees the table under its final name with the version 6
    // columns; if it throws, the exception propagates out of migrate.
    callback.onPostMigrate(db);
  }
}
