/*
 * Moves reader_settings from schema version 4 to 5 by rebuilding it. A new table with the version
 * 5 column definitions is created, every row is copied across column by column, the old table is
 * dropped, and the new one takes its name. SQLite's ALTER TABLE cannot change an existing column's
 * definition, so rebuilding is how showClock, showBattery, showProgress and customBarAlpha get the
 * DEFAULT clauses declared here. The copy reads those four columns from the old table, so the
 * version 4 table must already contain them.
 */
package app.author.today.reader.data.model.databases.reader_settings.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class ReaderSettingsDatabase_AutoMigration_4_5_Impl extends Migration {
  public ReaderSettingsDatabase_AutoMigration_4_5_Impl() {
    // Room picks this migration for an upgrade that starts at version 4 and ends at 5.
    super(4, 5);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // userId stays the primary key, so the table holds at most one row per userId. The temporary
    // name must differ from reader_settings while both tables exist.
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_reader_settings` (`userId` INTEGER NOT NULL, `readerMode` INTEGER NOT NULL, `isNight` INTEGER NOT NULL, `horizontalMargin` INTEGER NOT NULL, `lineHeight` INTEGER NOT NULL, `alignMode` TEXT NOT NULL, `isHyphenated` INTEGER NOT NULL, `fontType` TEXT NOT NULL, `fontSize` INTEGER NOT NULL, `isScreenBrightnessAuto` INTEGER NOT NULL, `screenBrightness` INTEGER NOT NULL, `brightnessGesture` INTEGER NOT NULL, `screenOffTime` INTEGER NOT NULL, `isAnimationEnabled` INTEGER NOT NULL, `useVolumeButtons` INTEGER NOT NULL, `lockOrientation` INTEGER NOT NULL, `showSystemStatusBar` INTEGER NOT NULL, `showClock` INTEGER NOT NULL DEFAULT 1, `showBattery` INTEGER NOT NULL DEFAULT 1, `showProgress` INTEGER NOT NULL DEFAULT 1, `customBarAlpha` REAL NOT NULL DEFAULT 0.5, `topLeftTouchZone` INTEGER NOT NULL, `topCenterTouchZone` INTEGER NOT NULL, `topRightTouchZone` INTEGER NOT NULL, `centerLeftTouchZone` INTEGER NOT NULL, `centerTouchZone` INTEGER NOT NULL, `centerRightTouchZone` INTEGER NOT NULL, `bottomLeftTouchZone` INTEGER NOT NULL, `bottomCenterTouchZone` INTEGER NOT NULL, `bottomRightTouchZone` INTEGER NOT NULL, `dayMode_defaultColorScheme` TEXT NOT NULL, `dayMode_isCustomColorSchemeSelected` INTEGER NOT NULL, `dayMode_customFontColorGradient` INTEGER NOT NULL, `dayMode_customFontColorFinal` INTEGER NOT NULL, `dayMode_customBackgroundColorGradient` INTEGER NOT NULL, `dayMode_customBackgroundColorFinal` INTEGER NOT NULL, `nightMode_defaultColorScheme` TEXT NOT NULL, `nightMode_isCustomColorSchemeSelected` INTEGER NOT NULL, `nightMode_customFontColorGradient` INTEGER NOT NULL, `nightMode_customFontColorFinal` INTEGER NOT NULL, `nightMode_customBackgroundColorGradient` INTEGER NOT NULL, `nightMode_customBackgroundColorFinal` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
    // The INSERT and SELECT lists pair by position, so a column added to the schema must appear at
    // the same place in both. A column left out of the list takes its DEFAULT, and a NOT NULL
    // column without a default would make the insert fail.
    db.execSQL("INSERT INTO `_new_reader_settings` (`userId`,`readerMode`,`isNight`,`horizontalMargin`,`lineHeight`,`alignMode`,`isHyphenated`,`fontType`,`fontSize`,`isScreenBrightnessAuto`,`screenBrightness`,`brightnessGesture`,`screenOffTime`,`isAnimationEnabled`,`useVolumeButtons`,`lockOrientation`,`showSystemStatusBar`,`showClock`,`showBattery`,`showProgress`,`customBarAlpha`,`topLeftTouchZone`,`topCenterTouchZone`,`topRightTouchZone`,`centerLeftTouchZone`,`centerTouchZone`,`centerRightTouchZone`,`bottomLeftTouchZone`,`bottomCenterTouchZone`,`bottomRightTouchZone`,`dayMode_defaultColorScheme`,`dayMode_isCustomColorSchemeSelected`,`dayMode_customFontColorGradient`,`dayMode_customFontColorFinal`,`dayMode_customBackgroundColorGradient`,`dayMode_customBackgroundColorFinal`,`nightMode_defaultColorScheme`,`nightMode_isCustomColorSchemeSelected`,`nightMode_customFontColorGradient`,`nightMode_customFontColorFinal`,`nightMode_customBackgroundColorGradient`,`nightMode_customBackgroundColorFinal`) SELECT `userId`,`readerMode`,`isNight`,`horizontalMargin`,`lineHeight`,`alignMode`,`isHyphenated`,`fontType`,`fontSize`,`isScreenBrightnessAuto`,`screenBrightness`,`brightnessGesture`,`screenOffTime`,`isAnimationEnabled`,`useVolumeButtons`,`lockOrientation`,`showSystemStatusBar`,`showClock`,`showBattery`,`showProgress`,`customBarAlpha`,`topLeftTouchZone`,`topCenterTouchZone`,`topRightTouchZone`,`centerLeftTouchZone`,`centerTouchZone`,`centerRightTouchZone`,`bottomLeftTouchZone`,`bottomCenterTouchZone`,`bottomRightTouchZone`,`dayMode_defaultColorScheme`,`dayMode_isCustomColorSchemeSelected`,`dayMode_customFontColorGradient`,`dayMode_customFontColorFinal`,`dayMode_customBackgroundColorGradient`,`dayMode_customBackgroundColorFinal`,`nightMode_defaultColorScheme`,`nightMode_isCustomColorSchemeSelected`,`nightMode_customFontColorGradient`,`nightMode_customFontColorFinal`,`nightMode_customBackgroundColorGradient`,`nightMode_customBackgroundColorFinal` FROM `reader_settings`");
    // The old table must be gone before the rename, or renaming to reader_settings would clash
    // with the existing name.
    db.execSQL("DROP TABLE `reader_settings`");
    db.execSQL("ALTER TABLE `_new_reader_settings` RENAME TO `reader_settings`");
  }
}
