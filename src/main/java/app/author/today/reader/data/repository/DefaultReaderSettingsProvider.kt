/*
 * Builds the reader's default text and screen settings from remote-config values. Each field is a
 * remote-config getter keyed by name. getSettings invokes all of them, narrows the numeric values
 * to Int, and snaps each one to its list of allowed options. When the remote value is not among
 * the options, it falls back to a fixed default. External fonts are appended to the built-in fonts
 * so they become available choices.
 */
package app.author.today.reader.data.repository

import app.author.today.core_remote_config.GetRemoteConfigBoolean
import app.author.today.core_remote_config.GetRemoteConfigLong
import app.author.today.core_remote_config.GetRemoteConfigString
import app.author.today.reader.domain.entity.ScreenSettings
import app.author.today.reader.domain.entity.Settings
import app.author.today.reader.domain.entity.TextSettings
import app.author.today.reader.domain.entity.TextSettings.AlignMode
import app.author.today.reader.domain.entity.TextSettings.Font
import app.author.today.reader.domain.entity.TextSettings.FontSettings
import app.author.today.reader.domain.entity.TextSettings.ReaderMode

class DefaultReaderSettingsProvider {

    private val readerModeSetting =
        GetRemoteConfigString("reader_mode")

    private val fontSetting =
        GetRemoteConfigString("reader_font")

    private val fontSizeSetting =
        GetRemoteConfigLong("reader_font_size")

    private val hyphenationSetting =
        GetRemoteConfigBoolean("reader_is_hyphenated")

    private val marginHorizontalSetting =
        GetRemoteConfigLong("reader_margin_horizontal")

    private val lineHeightSetting =
        GetRemoteConfigLong("reader_line_height")

    private val alignModeSetting =
        GetRemoteConfigString("reader_align_mode")

    private val volumeButtonsSetting =
        GetRemoteConfigBoolean("reader_use_volume_buttons")

    private val screenOffTimeSetting =
        GetRemoteConfigLong("reader_screen_off_time")

    private val showStatusBarSetting =
        GetRemoteConfigBoolean("reader_show_system_status_bar")

    private val showClockSetting =
        GetRemoteConfigBoolean("reader_show_clock")

    private val showBatterySetting =
        GetRemoteConfigBoolean("reader_show_battery")

    private val showProgressSetting =
        GetRemoteConfigBoolean("reader_show_progress")

    /**
     * Every getter is invoked on each call, so the result reflects the remote values at that
     * moment, and the function must run inside a coroutine.
     */
    suspend fun getSettings(
        externalFonts: List<TextSettings.Font>
    ): Settings {
        // toInt keeps only the low 32 bits of the Long, so an out-of-range value wraps before the
        // option lookups. For example, 4294967312 becomes 16.
        val screenOffTime = screenOffTimeSetting().toInt()
        val fontSize = fontSizeSetting().toInt()
        val marginHorizontal = marginHorizontalSetting().toInt()
        val lineHeight = lineHeightSetting().toInt()
        val readerModeString = readerModeSetting()
        val readerMode = ReaderMode.fromName(readerModeString)
        val fontString = fontSetting()
        val font = Font.fromName(
            name = fontString,
            default = Font.Roboto
        )
        val isHyphenation = hyphenationSetting()
        val alignMode = AlignMode.fromName(
            name = alignModeSetting()
        )

        // Numeric values must match an option exactly. A remote font size absent from fontSizes
        // becomes defaultFontSize, a margin absent from marginOptions becomes defaultMargin, and a
        // line height absent from fontScales becomes defaultFontScale. availableFonts lists the
        // built-in fonts first and then the external ones, with duplicates kept.
        val textSettings = TextSettings(
            readerMode = readerMode,
            fontSettings = FontSettings(
                font = font,
                fontSize = TextSettings.FontSettings.fontSizes.find { it == fontSize } ?: TextSettings.FontSettings.defaultFontSize,
                availableFonts = Font.allFonts + externalFonts
            ),
            isHyphenated = isHyphenation,
            marginHorizontal = TextSettings.marginOptions.find { it == marginHorizontal } ?: TextSettings.defaultMargin,
            lineHeight = TextSettings.fontScales.find { it == lineHeight } ?: TextSettings.defaultFontScale,
            alignMode = alignMode
        )

        // The screen-off time is matched against each entry's seconds. A remote number with no
        // entry of equal seconds falls back to Min1. The four visibility flags and the
        // volume-button flag are used exactly as received.
        val screenSettings = ScreenSettings(
            useVolumeButtons = volumeButtonsSetting(),
            screenOffTime = ScreenSettings.ScreenOffTime.entries.find { time -> time.seconds == screenOffTime } ?: ScreenSettings.ScreenOffTime.Min1,
            showSystemStatusBar = showStatusBarSetting(),
            showClock = showClockSetting(),
            showBattery = showBatterySetting(),
            showProgress = showProgressSetting()
        )

        return Settings(
            textSettings = textSettings,
            screenSettings = screenSettings,
        )
    }
}
