/*
 * Room entity holding one reader-settings row per user, keyed by userId. The nested enums and the
 * ReaderDaytimeMode class define the value sets for its fields. ReaderDaytimeMode is embedded
 * twice, once for day and once for night, while isNight records which of the two is active. The
 * nine touch-zone integers cover a three-by-three grid of the screen.
 */
package app.author.today.reader.data.model.databases.reader_settings.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because userId is the primary key, a user can have at most one row.
 */
@Entity
data class ReaderSettingsEntity(
    @PrimaryKey val userId: Int,
    val readerMode: ReaderMode,
    val isNight: Boolean,

    @Embedded(prefix = "dayMode_") val dayMode: ReaderDaytimeMode,
    @Embedded(prefix = "nightMode_") val nightMode: ReaderDaytimeMode,

    val horizontalMargin: Int,
    val lineHeight: Int,
    val alignMode: AlignMode,
    val isHyphenated: Boolean,

    val fontType: String,
    val fontSize: Int,

    val isScreenBrightnessAuto: Boolean,
    val screenBrightness: Int,
    val brightnessGesture: Boolean,
    val screenOffTime: ScreenOffTime,
    val isAnimationEnabled: Boolean,
    val useVolumeButtons: Boolean,

    @ColumnInfo val orientation: Orientation,
    val showSystemStatusBar: Boolean,

    @ColumnInfo val showClock: Boolean,
    @ColumnInfo val showBattery: Boolean,
    @ColumnInfo val showProgress: Boolean,
    @ColumnInfo val customBarAlpha: Float,

    val topLeftTouchZone: Int,
    val topCenterTouchZone: Int,
    val topRightTouchZone: Int,

    val centerLeftTouchZone: Int,
    val centerTouchZone: Int,
    val centerRightTouchZone: Int,

    val bottomLeftTouchZone: Int,
    val bottomCenterTouchZone: Int,
    val bottomRightTouchZone: Int,
    @ColumnInfo val columnsCount: Int,
) {

    enum class AlignMode {
        Left,
        Justify
    }

    /**
     * Constants run in order from lightest to darkest.
     */
    enum class DefaultColorScheme {
        Lightest,
        Light,
        Medium,
        Dark,
        Darkest
    }

    enum class Orientation {
        Auto,
        Portrait,
        Landscape
    }

    /**
     * Each instance is flattened into columns under its embed prefix, such as
     * dayMode_defaultColorScheme. The distinct prefixes keep the day and night columns from
     * sharing names.
     */
    data class ReaderDaytimeMode(
        val defaultColorScheme: DefaultColorScheme,
        val isCustomColorSchemeSelected: Boolean,
        val customFontColorGradient: Int,
        val customFontColorFinal: Int,
        val customBackgroundColorGradient: Int,
        val customBackgroundColorFinal: Int,
    )

    enum class ReaderMode {
        Page,
        Scroll
    }

    /**
     * Constants run from shortest timeout to Never.
     */
    enum class ScreenOffTime {
        Sec30,
        Min1,
        Min3,
        Min5,
        Never,
    }
}
