/*
 * Moves reader_settings from version 2 to 3 by rebuilding it. It creates new_reader_settings,
 * walks every old row with a cursor, copies the plain columns and splits the dayMode and nightMode
 * JSON text into six columns each through parseDayNightMode. It gives all nine touch zone columns
 * fixed values, then drops the old table, renames the new one into its place and creates
 * external_fonts. The order matters: the copy needs the old table to still exist, and the rename
 * needs the old name to be free.
 */
package app.author.today.reader.data.model.databases.migrations

import android.content.ContentValues
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity
import app.author.today.reader.data.model.reader_settings.ColorSchemeDefaultConverter
import io.github.aakira.napier.Napier
import org.json.JSONObject

val READER_SETTINGS_MIGRATION_2_3: Migration = object : Migration(2, 3) {

    // Turns one stored JSON text into a ReaderDaytimeMode; the converter is passed in so that
    // migrate can reuse the same instance to write the scheme back as text.
    private fun parseDayNightMode(
        jsonStr: String,
        converter: ColorSchemeDefaultConverter
    ): ReaderSettingsEntity.ReaderDaytimeMode {
        // A malformed string, a missing key or a value of the wrong type makes JSONObject or its
        // getters throw JSONException; nothing here catches it, so it reaches the catch in migrate
        // and ends the copy loop.
        val json = JSONObject(jsonStr)
        // The stored scheme text becomes the converter's type here, and migrate turns it back into
        // text with fromColorSchemeDefault for the new column.
        val defaultColorScheme = converter.toColorSchemeDefault(
            json.getString("defaultColorScheme")
        )
        val isCustomColorSchemeSelected = json.getBoolean("isCustomColorSchemeSelected")
        // Example: customFontColor 10 and customBackgroundColor 20 give 10 for both font columns
        // and 20 for both background columns.
        val customFontColor = json.getInt("customFontColor")
        val customBackgroundColor = json.getInt("customBackgroundColor")
        // The old format kept one color per kind; it fills both the gradient and the final value.
        return ReaderSettingsEntity.ReaderDaytimeMode(
            defaultColorScheme, isCustomColorSchemeSelected, customFontColor,
            customFontColor, customBackgroundColor, customBackgroundColor
        )
    }

    override fun migrate(db: SupportSQLiteDatabase) {
        // The new layout has no dayMode, nightMode or showClock columns; it adds nine touch zone
        // columns and six split color columns per mode, and userId is the primary key, so each
        // user has at most one row.
        db.execSQL(
            """
            CREATE TABLE `new_reader_settings` (
                        `userId` INTEGER NOT NULL,
                        `readerMode` INTEGER NOT NULL,
                        `isNight` INTEGER NOT NULL,
                        `horizontalMargin` INTEGER NOT NULL,
                        `lineHeight` INTEGER NOT NULL,
                        `alignMode` TEXT NOT NULL,
                        `isHyphenated` INTEGER NOT NULL,
                        `fontType` TEXT NOT NULL,
                        `fontSize` INTEGER NOT NULL,
                        `isScreenBrightnessAuto` INTEGER NOT NULL,
                        `screenBrightness` INTEGER NOT NULL,
                        `brightnessGesture` INTEGER NOT NULL,
                        `screenOffTime` INTEGER NOT NULL,
                        `isAnimationEnabled` INTEGER NOT NULL,
                        `useVolumeButtons` INTEGER NOT NULL,
                        `lockOrientation` INTEGER NOT NULL,
                        `showSystemStatusBar` INTEGER NOT NULL,
                        `topLeftTouchZone` INTEGER NOT NULL,
                        `topCenterTouchZone` INTEGER NOT NULL,
                        `topRightTouchZone` INTEGER NOT NULL,
                        `centerLeftTouchZone` INTEGER NOT NULL,
                        `centerTouchZone` INTEGER NOT NULL,
                        `centerRightTouchZone` INTEGER NOT NULL,
                        `bottomLeftTouchZone` INTEGER NOT NULL,
                        `bottomCenterTouchZone` INTEGER NOT NULL,
                        `bottomRightTouchZone` INTEGER NOT NULL,
                        `dayMode_defaultColorScheme` TEXT NOT NULL,
                        `dayMode_isCustomColorSchemeSelected` INTEGER NOT NULL,
                        `dayMode_customFontColorGradient` INTEGER NOT NULL,
                        `dayMode_customFontColorFinal` INTEGER NOT NULL,
                        `dayMode_customBackgroundColorGradient` INTEGER NOT NULL,
                        `dayMode_customBackgroundColorFinal` INTEGER NOT NULL,
                        `nightMode_defaultColorScheme` TEXT NOT NULL,
                        `nightMode_isCustomColorSchemeSelected` INTEGER NOT NULL,
                        `nightMode_customFontColorGradient` INTEGER NOT NULL,
                        `nightMode_customFontColorFinal` INTEGER NOT NULL,
                        `nightMode_customBackgroundColorGradient` INTEGER NOT NULL,
                        `nightMode_customBackgroundColorFinal` INTEGER NOT NULL,
                        PRIMARY KEY(`userId`)
            )
        """.trimIndent()
        )

        // Only the listed old columns are read; the touch zone columns are not selected, since
        // they get constants below.
        val cursor = db.query(
            """SELECT
`userId`,
`readerMode`,
`isNight`,
`dayMode`,
`nightMode`,
`horizontalMargin`,
`lineHeight`,
`alignMode`,
`isHyphenated`,
`fontType`,
`fontSize`,
`isScreenBrightnessAuto`,
`screenBrightness`,
`brightnessGesture`,
`screenOffTime`,
`isAnimationEnabled`,
`useVolumeButtons`,
`lockOrientation`,
`showClock`
FROM reader_settings"""
        )
        try {
            // On an empty table moveToFirst returns false and the loop is skipped, so the new
            // table stays empty and the drop and rename still run.
            if (cursor.moveToFirst()) {
                do {
                    // A fresh ContentValues for each row keeps values from one user out of the
                    // next insert.
                    val contentValues = ContentValues()
                    // getColumnIndexOrThrow throws IllegalArgumentException when a name is missing
                    // from the result set, and that also lands in the catch below.
                    contentValues.put("userId", cursor.getInt(cursor.getColumnIndexOrThrow("userId")))
                    contentValues.put("readerMode", cursor.getInt(cursor.getColumnIndexOrThrow("readerMode")))
                    contentValues.put("isNight", cursor.getInt(cursor.getColumnIndexOrThrow("isNight")))
                    contentValues.put("horizontalMargin", cursor.getInt(cursor.getColumnIndexOrThrow("horizontalMargin")))
                    contentValues.put("lineHeight", cursor.getInt(cursor.getColumnIndexOrThrow("lineHeight")))
                    contentValues.put("alignMode", cursor.getString(cursor.getColumnIndexOrThrow("alignMode")))
                    contentValues.put("isHyphenated", cursor.getInt(cursor.getColumnIndexOrThrow("isHyphenated")))
                    contentValues.put("fontType", cursor.getString(cursor.getColumnIndexOrThrow("fontType")))
                    contentValues.put("fontSize", cursor.getInt(cursor.getColumnIndexOrThrow("fontSize")))
                    contentValues.put(
                        "isScreenBrightnessAuto",
                        cursor.getInt(cursor.getColumnIndexOrThrow("isScreenBrightnessAuto"))
                    )
                    contentValues.put(
                        "screenBrightness", cursor.getInt(cursor.getColumnIndexOrThrow("screenBrightness"))
                    )
                    contentValues.put(
                        "brightnessGesture", cursor.getInt(cursor.getColumnIndexOrThrow("brightnessGesture"))
                    )
                    contentValues.put(
                        "screenOffTime", cursor.getInt(cursor.getColumnIndexOrThrow("screenOffTime"))
                    )
                    contentValues.put(
                        "isAnimationEnabled", cursor.getInt(cursor.getColumnIndexOrThrow("isAnimationEnabled"))
                    )
                    contentValues.put(
                        "useVolumeButtons", cursor.getInt(cursor.getColumnIndexOrThrow("useVolumeButtons"))
                    )
                    contentValues.put(
                        "lockOrientation", cursor.getInt(cursor.getColumnIndexOrThrow("lockOrientation"))
                    )
                    // The old showClock value is carried over unchanged under the new column name
                    // showSystemStatusBar.
                    contentValues.put(
                        "showSystemStatusBar",
                        cursor.getInt(cursor.getColumnIndexOrThrow("showClock"))
                    )
                    // A converter is created for each row and used both to parse the two JSON
                    // strings and to write the schemes back as text.
                    val colorSchemeDefaultConverter = ColorSchemeDefaultConverter()
                    val dayModeStr = cursor.getString(cursor.getColumnIndexOrThrow("dayMode"))
                    val dayMode = parseDayNightMode(dayModeStr, colorSchemeDefaultConverter)
                    contentValues.put(
                        "dayMode_defaultColorScheme",
                        colorSchemeDefaultConverter.fromColorSchemeDefault(dayMode.defaultColorScheme)
                    )
                    // The Boolean is written as 1 or 0 because the column is declared INTEGER NOT
                    // NULL.
                    contentValues.put(
                        "dayMode_isCustomColorSchemeSelected", if (dayMode.isCustomColorSchemeSelected) 1 else 0
                    )
                    contentValues.put(
                        "dayMode_customBackgroundColorGradient", dayMode.customBackgroundColorGradient
                    )
                    contentValues.put(
                        "dayMode_customBackgroundColorFinal", dayMode.customBackgroundColorFinal
                    )
                    contentValues.put(
                        "dayMode_customFontColorGradient", dayMode.customFontColorGradient
                    )
                    contentValues.put(
                        "dayMode_customFontColorFinal", dayMode.customFontColorFinal
                    )
                    // The night mode goes through the same parse and split as the day mode; a
                    // failure here happens after the day values are set but before the insert, so
                    // that row is not written.
                    val nightModeStr = cursor.getString(cursor.getColumnIndexOrThrow("nightMode"))
                    val nightMode = parseDayNightMode(nightModeStr, colorSchemeDefaultConverter)
                    contentValues.put(
                        "nightMode_defaultColorScheme",
                        colorSchemeDefaultConverter.fromColorSchemeDefault(nightMode.defaultColorScheme)
                    )
                    contentValues.put(
                        "nightMode_isCustomColorSchemeSelected", if (nightMode.isCustomColorSchemeSelected) 1 else 0
                    )
                    contentValues.put(
                        "nightMode_customBackgroundColorGradient", nightMode.customBackgroundColorGradient
                    )
                    contentValues.put(
                        "nightMode_customBackgroundColorFinal", nightMode.customBackgroundColorFinal
                    )
                    contentValues.put(
                        "nightMode_customFontColorGradient", nightMode.customFontColorGradient
                    )
                    contentValues.put(
                        "nightMode_customFontColorFinal", nightMode.customFontColorFinal
                    )

                    // Every migrated row gets the same layout: 0 in the left column, 2 in the
                    // center column and 1 in the right column, for each of the top, center and
                    // bottom rows.
                    contentValues.put("topLeftTouchZone", 0)
                    contentValues.put("topCenterTouchZone", 2)
                    contentValues.put("topRightTouchZone", 1)
                    contentValues.put("centerLeftTouchZone", 0)
                    contentValues.put("centerTouchZone", 2)
                    contentValues.put("centerRightTouchZone", 1)
                    contentValues.put("bottomLeftTouchZone", 0)
                    contentValues.put("bottomCenterTouchZone", 2)
                    contentValues.put("bottomRightTouchZone", 1)

                    // One insert per old row; the second argument is the conflict algorithm passed
                    // through to SQLite for a clash on userId.
                    db.insert("new_reader_settings", 5, contentValues)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            // Any exception stops the loop and is logged through Napier with an empty message.
            // Rows already inserted stay, and execution continues to the drop and rename below.
            val napier = Napier
            napier.e("", e)
        } finally {
            // Closing in finally releases the cursor on both the normal and the failing path,
            // before the table it reads from is dropped.
            cursor.close()
        }
        // The drop must come before the rename, or the rename would hit a name that is already
        // taken.
        db.execSQL("DROP TABLE reader_settings")
        db.execSQL("ALTER TABLE new_reader_settings RENAME TO reader_settings")

        // external_fonts is created empty, with path as the primary key, so each path can appear
        // at most once.
        db.execSQL(
            """CREATE TABLE `external_fonts` (
                `path` TEXT NOT NULL,
                `visibleName` TEXT NOT NULL,
                PRIMARY KEY(`path`)
            )"""
        )
    }
}
