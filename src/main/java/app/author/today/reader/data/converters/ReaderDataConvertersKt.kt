/*
 * Converts reader settings between the stored entity and the domain Settings, in both directions.
 * Reading goes through toSettings, which builds text and screen parts from one entity. The entity
 * holds separate day and night blocks, and isNight picks which block supplies the color scheme,
 * the custom colors and the custom-selected flag. Writing goes through toSettingsEntity, which
 * flattens the domain values and stores touch zone actions as enum ordinals. It takes the day and
 * night blocks from the caller or builds defaults. Enum pairs are mapped case by case, so both
 * directions must change together when a constant is added.
 */
package app.author.today.reader.data.converters

import app.author.today.reader.data.model.databases.reader_settings.entity.ExternalFont
import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity
import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity.DefaultColorScheme
import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity.ReaderDaytimeMode
import app.author.today.reader.domain.entity.ScreenSettings
import app.author.today.reader.domain.entity.Settings
import app.author.today.reader.domain.entity.TextSettings
import app.author.today.reader.domain.entity.TextSettings.ColorScheme
import app.author.today.reader.domain.entity.TextSettings.CustomColorScheme
import app.author.today.reader.domain.entity.TextSettings.Font
import app.author.today.reader.domain.entity.TextSettings.FontSettings
import app.author.today.reader.domain.entity.TouchZoneActions
import app.author.today.reader.domain.entity.TouchZones

/**
 * Both halves read the same entity, and externalFonts is used only by the text half to resolve and
 * list fonts.
 */
internal fun ReaderSettingsEntity.toSettings(
    externalFonts: List<ExternalFont>
) = Settings(
    textSettings = toTextSettings(externalFonts),
    screenSettings = toScreenSettings()
)

/**
 * fontType in the entity is a font path, not a name. It is matched against built-in paths first
 * and then against external font paths.
 */
internal fun ReaderSettingsEntity.toTextSettings(
    externalFonts: List<ExternalFont>
) = TextSettings(
    readerMode = toReaderMode(),
    alignMode = toAlignMode(),
    fontSettings = Font.allFonts
        .toMutableList()
        .apply {
            // External fonts are appended after the built-ins, so availableFonts always lists
            // built-ins first. Entries with a duplicate path are not removed.
            addAll(externalFonts.map { Font.ExternalFont(it.visibleName, it.path) })
        }.let {
            // A fontType that matches neither list, for example the path of an external font no
            // longer passed in, resolves to Roboto. Saving through toSettingsEntity then writes
            // Roboto's path over the old value.
            FontSettings(
                // Built-in fonts first, then the user's external fonts, otherwise Roboto
                font = Font.allFonts.firstOrNull { font -> font.fontPath == fontType }
                    ?: externalFonts.firstOrNull { font -> font.path == fontType }?.let {
                        // A new ExternalFont is built from the same visibleName and path as the
                        // matching entry appended to availableFonts above.
                        Font.ExternalFont(fontVisualName = it.visibleName, fontPath = it.path)
                    }
                    ?: Font.Roboto,
                fontSize = fontSize,
                availableFonts = it
            )
        },
    defaultColorScheme = getActiveColorScheme(),
    customColorScheme = getActiveCustomColorScheme(),
    isNightMode = isNight,
    isCustomColorSchemeSelected = isActiveCustomColorSchemeSelected(),
    lineHeight = lineHeight,
    isAnimationEnabled = isAnimationEnabled,
    marginHorizontal = horizontalMargin,
    isHyphenated = isHyphenated,
    columnsCount = columnsCount
)

/**
 * Each stored touch zone int is used directly as an index into TouchZoneActions.entries, so it
 * must be a valid ordinal. A value of 0 maps to the first entry, and an out-of-range value throws
 * IndexOutOfBoundsException. Reordering or removing entries changes the meaning of values that are
 * already stored.
 */
internal fun ReaderSettingsEntity.toScreenSettings(
): ScreenSettings = ScreenSettings(
    useVolumeButtons = useVolumeButtons,
    orientation = toOrientation(),
    screenOffTime = toScreenOffTime(),
    isBrightnessAuto = isScreenBrightnessAuto,
    brightnessGesture = brightnessGesture,
    brightnessPercent = screenBrightness,
    showSystemStatusBar = showSystemStatusBar,
    showClock = showClock,
    showBattery = showBattery,
    showProgress = showProgress,
    customBarAlpha = customBarAlpha,
    touchZoneSettings = mapOf(
        TouchZones.TOP_LEFT to TouchZoneActions.entries[topLeftTouchZone],
        TouchZones.TOP_CENTER to TouchZoneActions.entries[topCenterTouchZone],
        TouchZones.TOP_RIGHT to TouchZoneActions.entries[topRightTouchZone],
        TouchZones.CENTER_LEFT to TouchZoneActions.entries[centerLeftTouchZone],
        TouchZones.CENTER to TouchZoneActions.entries[centerTouchZone],
        TouchZones.CENTER_RIGHT to TouchZoneActions.entries[centerRightTouchZone],
        TouchZones.BOTTOM_LEFT to TouchZoneActions.entries[bottomLeftTouchZone],
        TouchZones.BOTTOM_CENTER to TouchZoneActions.entries[bottomCenterTouchZone],
        TouchZones.BOTTOM_RIGHT to TouchZoneActions.entries[bottomRightTouchZone]
    )
)

/**
 * The domain color scheme fields are not written here, only isNight. The caller keeps the user's
 * colors by passing dayMode and nightMode, for example from toDaytimeModeEntity; passing null
 * resets that block to the defaults from createDefaultDaytimeMode. Touch zone actions are stored
 * by ordinal, so toScreenSettings can read them back by index.
 */
internal fun Settings.toSettingsEntity(
    userId: Int,
    dayMode: ReaderDaytimeMode? = null,
    nightMode: ReaderDaytimeMode? = null
): ReaderSettingsEntity = ReaderSettingsEntity(
    userId = userId,
    readerMode = textSettings.toReaderModeEntity(),
    isNight = textSettings.isNightMode,
    dayMode = dayMode ?: createDefaultDaytimeMode(false),
    nightMode = nightMode ?: createDefaultDaytimeMode(true),
    horizontalMargin = textSettings.marginHorizontal,
    lineHeight = textSettings.lineHeight,
    alignMode = textSettings.toAlignModeEntity(),
    isHyphenated = textSettings.isHyphenated,
    fontType = textSettings.fontSettings.font.fontPath,
    fontSize = textSettings.fontSettings.fontSize,
    isScreenBrightnessAuto = screenSettings.isBrightnessAuto,
    screenBrightness = screenSettings.brightnessPercent,
    brightnessGesture = screenSettings.brightnessGesture,
    screenOffTime = screenSettings.screenOffTime.toScreenOffTimeEntity(),
    isAnimationEnabled = textSettings.isAnimationEnabled,
    useVolumeButtons = screenSettings.useVolumeButtons,
    orientation = screenSettings.orientation.toOrientationEntity(),
    showSystemStatusBar = screenSettings.showSystemStatusBar,
    showClock = screenSettings.showClock,
    showBattery = screenSettings.showBattery,
    showProgress = screenSettings.showProgress,
    customBarAlpha = screenSettings.customBarAlpha,
    // Unset zones fall back to back on the left, UI in the center and forward on the right
    topLeftTouchZone = screenSettings.touchZoneSettings[TouchZones.TOP_LEFT]?.ordinal
        ?: TouchZoneActions.BACK.ordinal,
    topCenterTouchZone = screenSettings.touchZoneSettings[TouchZones.TOP_CENTER]?.ordinal
        ?: TouchZoneActions.SHOW_UI.ordinal,
    topRightTouchZone = screenSettings.touchZoneSettings[TouchZones.TOP_RIGHT]?.ordinal
        ?: TouchZoneActions.FORWARD.ordinal,
    centerLeftTouchZone = screenSettings.touchZoneSettings[TouchZones.CENTER_LEFT]?.ordinal
        ?: TouchZoneActions.BACK.ordinal,
    centerTouchZone = screenSettings.touchZoneSettings[TouchZones.CENTER]?.ordinal
        ?: TouchZoneActions.SHOW_UI.ordinal,
    centerRightTouchZone = screenSettings.touchZoneSettings[TouchZones.CENTER_RIGHT]?.ordinal
        ?: TouchZoneActions.FORWARD.ordinal,
    bottomLeftTouchZone = screenSettings.touchZoneSettings[TouchZones.BOTTOM_LEFT]?.ordinal
        ?: TouchZoneActions.BACK.ordinal,
    bottomCenterTouchZone = screenSettings.touchZoneSettings[TouchZones.BOTTOM_CENTER]?.ordinal
        ?: TouchZoneActions.SHOW_UI.ordinal,
    bottomRightTouchZone = screenSettings.touchZoneSettings[TouchZones.BOTTOM_RIGHT]?.ordinal
        ?: TouchZoneActions.FORWARD.ordinal,
    columnsCount = textSettings.columnsCount
)

/**
 * Default block for one time of day: Dark for night and Lightest for day, with the custom scheme
 * not selected. All four custom colors come from a single default CustomColorScheme instance, so
 * they match whatever that class defaults to.
 */
private fun createDefaultDaytimeMode(isNightMode: Boolean): ReaderDaytimeMode {
    val customColorScheme = CustomColorScheme()
    return ReaderDaytimeMode(
        defaultColorScheme = if (isNightMode) DefaultColorScheme.Dark else DefaultColorScheme.Lightest,
        isCustomColorSchemeSelected = false,
        customBackgroundColorGradient = customColorScheme.backgroundColor.gradientColor,
        customBackgroundColorFinal = customColorScheme.backgroundColor.finalColor,
        customFontColorGradient = customColorScheme.fontColor.gradientColor,
        customFontColorFinal = customColorScheme.fontColor.finalColor
    )
}

/**
 * Builds a block from the currently active schemes in the text settings. Nothing here checks
 * isNightMode, so the caller decides whether the result is stored as the day block or the night
 * block.
 */
internal fun TextSettings.toDaytimeModeEntity(
) = ReaderDaytimeMode(
    defaultColorScheme = this.toDefaultColorScheme(),
    isCustomColorSchemeSelected = this.isCustomColorSchemeSelected,
    customBackgroundColorGradient = this.customColorScheme.backgroundColor.gradientColor,
    customBackgroundColorFinal = this.customColorScheme.backgroundColor.finalColor,
    customFontColorGradient = this.customColorScheme.fontColor.gradientColor,
    customFontColorFinal = this.customColorScheme.fontColor.finalColor
)

/**
 * Page is matched with an is check because the domain Page is built with a constructor. The entity
 * has no field for its contents, and reading back in toReaderMode always yields a fresh Page().
 */
private fun TextSettings.toReaderModeEntity(
) = when (readerMode) {
    is TextSettings.ReaderMode.Page -> ReaderSettingsEntity.ReaderMode.Page
    TextSettings.ReaderMode.Scroll -> ReaderSettingsEntity.ReaderMode.Scroll
}

/**
 * One-to-one mapping. The when is an exhaustive expression, so a new AlignMode constant fails to
 * compile until it is added here and in toAlignMode.
 */
private fun TextSettings.toAlignModeEntity(
) = when (alignMode) {
    TextSettings.AlignMode.Left -> ReaderSettingsEntity.AlignMode.Left
    TextSettings.AlignMode.Justify -> ReaderSettingsEntity.AlignMode.Justify
}

/**
 * One-to-one with toScreenOffTime below; the two must list the same five constants for a value to
 * round-trip unchanged.
 */
private fun ScreenSettings.ScreenOffTime.toScreenOffTimeEntity(
) = when (this) {
    ScreenSettings.ScreenOffTime.Sec30 -> ReaderSettingsEntity.ScreenOffTime.Sec30
    ScreenSettings.ScreenOffTime.Min1 -> ReaderSettingsEntity.ScreenOffTime.Min1
    ScreenSettings.ScreenOffTime.Min3 -> ReaderSettingsEntity.ScreenOffTime.Min3
    ScreenSettings.ScreenOffTime.Min5 -> ReaderSettingsEntity.ScreenOffTime.Min5
    ScreenSettings.ScreenOffTime.Never -> ReaderSettingsEntity.ScreenOffTime.Never
}

/**
 * One-to-one with toOrientation below; Auto, Portrait and Landscape keep their meaning across
 * storage.
 */
private fun ScreenSettings.Orientation.toOrientationEntity(
) = when (this) {
    ScreenSettings.Orientation.Auto -> ReaderSettingsEntity.Orientation.Auto
    ScreenSettings.Orientation.Portrait -> ReaderSettingsEntity.Orientation.Portrait
    ScreenSettings.Orientation.Landscape -> ReaderSettingsEntity.Orientation.Landscape
}

/**
 * Reading back always creates a new default Page, whatever Page state was held before saving.
 */
private fun ReaderSettingsEntity.toReaderMode(
): TextSettings.ReaderMode = when (this.readerMode) {
    ReaderSettingsEntity.ReaderMode.Page -> TextSettings.ReaderMode.Page()
    ReaderSettingsEntity.ReaderMode.Scroll -> TextSettings.ReaderMode.Scroll
}

private fun ReaderSettingsEntity.toAlignMode(
): TextSettings.AlignMode = when (this.alignMode) {
    ReaderSettingsEntity.AlignMode.Left -> TextSettings.AlignMode.Left
    ReaderSettingsEntity.AlignMode.Justify -> TextSettings.AlignMode.Justify
}

/**
 * Inverse of toColorScheme. Together they map the five default schemes Darkest to Lightest in both
 * directions, so a stored scheme reads back as the same domain scheme.
 */
internal fun TextSettings.toDefaultColorScheme(
) = when (defaultColorScheme) {
    is ColorScheme.Darkest -> DefaultColorScheme.Darkest
    is ColorScheme.Dark -> DefaultColorScheme.Dark
    is ColorScheme.Medium -> DefaultColorScheme.Medium
    is ColorScheme.Light -> DefaultColorScheme.Light
    is ColorScheme.Lightest -> DefaultColorScheme.Lightest
}

/**
 * Used only for reading, through getActiveColorScheme.
 */
private fun DefaultColorScheme.toColorScheme(
): ColorScheme = when (this) {
    DefaultColorScheme.Darkest -> ColorScheme.Darkest
    DefaultColorScheme.Dark -> ColorScheme.Dark
    DefaultColorScheme.Medium -> ColorScheme.Medium
    DefaultColorScheme.Light -> ColorScheme.Light
    DefaultColorScheme.Lightest -> ColorScheme.Lightest
}

/**
 * Reverse of toOrientationEntity, with the same three cases.
 */
private fun ReaderSettingsEntity.toOrientation(
) = when (this.orientation) {
    ReaderSettingsEntity.Orientation.Auto -> ScreenSettings.Orientation.Auto
    ReaderSettingsEntity.Orientation.Portrait -> ScreenSettings.Orientation.Portrait
    ReaderSettingsEntity.Orientation.Landscape -> ScreenSettings.Orientation.Landscape
}

/**
 * Reverse of toScreenOffTimeEntity, with the same five cases.
 */
private fun ReaderSettingsEntity.toScreenOffTime(
) = when (this.screenOffTime) {
    ReaderSettingsEntity.ScreenOffTime.Sec30 -> ScreenSettings.ScreenOffTime.Sec30
    ReaderSettingsEntity.ScreenOffTime.Min1 -> ScreenSettings.ScreenOffTime.Min1
    ReaderSettingsEntity.ScreenOffTime.Min3 -> ScreenSettings.ScreenOffTime.Min3
    ReaderSettingsEntity.ScreenOffTime.Min5 -> ScreenSettings.ScreenOffTime.Min5
    ReaderSettingsEntity.ScreenOffTime.Never -> ScreenSettings.ScreenOffTime.Never
}

/**
 * With isNight true this returns the night block's scheme, otherwise the day block's. The inactive
 * block is kept in the entity but not exposed in TextSettings.
 */
private fun ReaderSettingsEntity.getActiveColorScheme(
) = if (isNight) {
    nightMode.defaultColorScheme.toColorScheme()
} else {
    dayMode.defaultColorScheme.toColorScheme()
}

/**
 * Rebuilds the font and background ColorPair, each with a gradient and a final color, from the
 * four custom colors stored in the active block.
 */
private fun ReaderSettingsEntity.getActiveCustomColorScheme() = if (isNight) {
    CustomColorScheme(
        fontColor = CustomColorScheme.ColorPair(
            gradientColor = nightMode.customFontColorGradient,
            finalColor = nightMode.customFontColorFinal
        ),
        backgroundColor = CustomColorScheme.ColorPair(
            gradientColor = nightMode.customBackgroundColorGradient,
            finalColor = nightMode.customBackgroundColorFinal
        )
    )
} else {
    // Day branch, built with the same field layout as the night branch above.
    CustomColorScheme(
        fontColor = CustomColorScheme.ColorPair(
            gradientColor = dayMode.customFontColorGradient,
            finalColor = dayMode.customFontColorFinal
        ),
        backgroundColor = CustomColorScheme.ColorPair(
            gradientColor = dayMode.customBackgroundColorGradient,
            finalColor = dayMode.customBackgroundColorFinal
        )
    )
}

/**
 * Takes the flag from the same block as the two functions above. Toggling isNight therefore
 * switches scheme, colors and flag together without rewriting either block.
 */
private fun ReaderSettingsEntity.isActiveCustomColorSchemeSelected(
) = if (isNight) {
    nightMode.isCustomColorSchemeSelected
} else {
    dayMode.isCustomColorSchemeSelected
}
