/*
 * TextSettings is one immutable value that holds every reader display preference, and its nested
 * sealed types model the reader mode, fonts, preset and custom colour schemes, and alignment. The
 * derived colour and darkness properties read isCustomColorSchemeSelected to decide whether the
 * custom pair's finalColor or the preset scheme supplies each colour. The fromName helpers turn
 * stored strings back into instances by matching, ignoring case, against toString or the visual
 * name, and they fall back when nothing matches. The companion lists fix the allowed option
 * values, and each default is picked from them by index.
 */
package app.author.today.reader.domain.entity

import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.Typeface
import java.util.Objects

/**
 * As a data class, equals and copy cover all twelve constructor fields, so equality depends on the
 * hand-written equals of Page, ExternalFont and CustomColorScheme. lineHeight defaults to
 * defaultFontScale, which is 135.
 */
data class TextSettings(
        val readerMode: ReaderMode = ReaderMode.Page(),
        val fontSettings: FontSettings = FontSettings(),
        val isHyphenated: Boolean = false,
        val marginHorizontal: Int = defaultMargin,
        val lineHeight: Int = defaultFontScale,
        val alignMode: AlignMode = AlignMode.Justify,
        val defaultColorScheme: ColorScheme = ColorScheme.Lightest,
        val isCustomColorSchemeSelected: Boolean = false,
        val customColorScheme: CustomColorScheme = CustomColorScheme(),
        val isAnimationEnabled: Boolean = true,
        val isNightMode: Boolean = false,
        val columnsCount: Int = 1,
) {
    /**
     * With a custom scheme selected, only the finalColor of the background pair is used and
     * gradientColor is ignored; otherwise the preset's background applies.
     */
    val backgroundColor: Int
        get() =
                if (isCustomColorSchemeSelected) {
                    customColorScheme.backgroundColor.finalColor
                } else {
                    defaultColorScheme.backgroundColor
                }

    val fontColor: Int
        get() =
                if (isCustomColorSchemeSelected) {
                    customColorScheme.fontColor.finalColor
                } else {
                    defaultColorScheme.fontColor
                }

    /**
     * Any selected custom scheme counts as dark whatever its colours. Among the presets, Medium,
     * Dark and Darkest count as dark, so Medium gives true and Light gives false.
     */
    val isDark: Boolean
        get() =
                isCustomColorSchemeSelected ||
                        (defaultColorScheme != ColorScheme.Lightest && defaultColorScheme != ColorScheme.Light)

    companion object {
        /** List of all available font scales */
        val fontScales = listOf(105, 120, 135, 150, 165)
        // Index 2 of fontScales gives 135.
        val defaultFontScale: Int = fontScales[2]
        val marginOptions = listOf(0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50)
        // Index 2 of marginOptions gives 10.
        val defaultMargin = marginOptions[2]
    }

    sealed class ReaderMode {

        /**
         * Page is a class rather than an object because it carries verticalMargin. Equality and
         * hashCode both rest on that margin alone, so Page(5) equals another Page(5).
         */
        class Page(val verticalMargin: Int = 5) : ReaderMode() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Page) return false
                return verticalMargin == other.verticalMargin
            }

            override fun hashCode(): Int {
                return verticalMargin
            }

            /**
             * The fixed name ignores verticalMargin, so fromName can match any Page by the text
             * "Page".
             */
            override fun toString(): String {
                return "Page"
            }
        }

        object Scroll : ReaderMode() {
            override fun toString(): String {
                return "Scroll"
            }
        }

        companion object {
            /**
             * A fresh Page() is built on every call, so a restored Page always has margin 5. For
             * example, "SCROLL" gives Scroll, and "page" or any unknown text such as "book" gives
             * Page(5).
             */
            fun fromName(name: String): ReaderMode {
                val values = listOf(Page(), Scroll)
                return values.firstOrNull { it.toString().lowercase() == name.lowercase() }
                        ?: values.first()
            }
        }
    }

    data class FontSettings(
            val font: Font = Font.Roboto,
            val fontSize: Int = defaultFontSize,
            val availableFonts: List<Font> = Font.allFonts,
    ) {
        companion object {
            /**
             * This yields 8, 10, … 60, which is 27 sizes, and index 4 makes the default 16.
             */
            val fontSizes = (8..60 step 2).toList()
            val defaultFontSize = fontSizes[4]
        }
    }

    sealed class Font(
            val fontVisualName: String,
            val fontPath: String,
            // if the font is in assets folder or somewhere else
            val fromAsset: Boolean = true,
    ) {
        /**
         * Asset fonts are opened relative to the "fonts/" asset folder, and an ExternalFont's
         * fontPath is passed directly to Typeface.createFromFile as a file path.
         */
        fun loadTypeface(assetManager: AssetManager): Typeface =
                if (fromAsset) {
                    Typeface.createFromAsset(assetManager, "fonts/$fontPath")
                } else {
                    Typeface.createFromFile(fontPath)
                }

        object AlergiaR : Font(fontVisualName = "Alegreya", fontPath = "Alegreya-Regular.ttf")
        object Arial : Font(fontVisualName = "Arial", fontPath = "Arial.ttf")
        object Comfortaa : Font(fontVisualName = "Comfortaa", fontPath = "Comfortaa-Regular.ttf")
        object FiraSans : Font(fontVisualName = "Fira Sans", fontPath = "FiraSans-Regular.ttf")
        object Georgia : Font(fontVisualName = "Georgia", fontPath = "Georgia.ttf")
        object PTSans : Font(fontVisualName = "PT Sans", fontPath = "PT_Sans-Web-Regular.ttf")
        object Roboto : Font(fontVisualName = "Roboto", fontPath = "Roboto-Regular.ttf")
        object Times : Font(fontVisualName = "Times New Roman", fontPath = "Times.ttf")
        object Verdana : Font(fontVisualName = "Verdana", fontPath = "Verdana.ttf")

        /**
         * ExternalFont is the only Font subclass built at runtime and the only one with fromAsset
         * set to false.
         */
        class ExternalFont(fontVisualName: String, fontPath: String) :
                Font(fontVisualName, fontPath, fromAsset = false) {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // The exact runtime class is compared, so only another ExternalFont can be equal.
                // Equal fonts need the same path, the same visual name and the same fromAsset
                // flag.
                if (ExternalFont::class.java != other?.javaClass) return false
                val that = other as ExternalFont
                return fontPath == that.fontPath &&
                        fontVisualName == that.fontVisualName &&
                        fromAsset == that.fromAsset
            }

            override fun hashCode(): Int {
                return Objects.hash(fontPath, fontVisualName, fromAsset)
            }

            override fun toString(): String {
                return "ExternalFont($fontVisualName: $fontPath)"
            }
        }

        companion object {
            // Lazy: the font objects extend Font, so a list built while Font itself initialises
            // would hold null for the object whose initialisation started it.
            val allFonts by lazy {
                    listOf(
                            AlergiaR,
                            Arial,
                            Comfortaa,
                            FiraSans,
                            Georgia,
                            PTSans,
                            Roboto,
                            Times,
                            Verdana,
                    )
            }

            /**
             * Only the nine built-in fonts are searched, matching the visual name while ignoring
             * case, so an ExternalFont name never matches and the given default is returned.
             */
            fun fromName(name: String, default: Font): Font {
                return allFonts.firstOrNull { it.fontVisualName.lowercase() == name.lowercase() }
                        ?: default
            }
        }
    }

    /**
     * Each preset is a singleton whose three colours are parsed once from hex strings by
     * Color.parseColor when the object initialises.
     */
    sealed class ColorScheme(
            val fontColor: Int,
            val backgroundColor: Int,
            val ttsBackgroundColor: Int
    ) {
        object Lightest :
                ColorScheme(
                        fontColor = Color.parseColor("#000000"),
                        backgroundColor = Color.parseColor("#ffffff"),
                        ttsBackgroundColor = Color.parseColor("#4A5BD530")
                ) {
            /**
             * Each preset's toString returns a plain name, which gives a readable text form for
             * the preset.
             */
            override fun toString() = "Lightest"
        }
        object Light :
                ColorScheme(
                        fontColor = Color.parseColor("#444444"),
                        backgroundColor = Color.parseColor("#faf8f2"),
                        ttsBackgroundColor = Color.parseColor("#4A5BD530")
                ) {
            override fun toString() = "Light"
        }
        object Medium :
                ColorScheme(
                        fontColor = Color.parseColor("#6d4231"),
                        backgroundColor = Color.parseColor("#f5efdd"),
                        ttsBackgroundColor = Color.parseColor("#4A5BD530")
                ) {
            override fun toString() = "Medium"
        }
        object Dark :
                ColorScheme(
                        fontColor = Color.parseColor("#ffffff"),
                        backgroundColor = Color.parseColor("#000000"),
                        ttsBackgroundColor = Color.parseColor("#FFFFFF40")
                ) {
            override fun toString() = "Dark"
        }
        object Darkest :
                ColorScheme(
                        fontColor = Color.parseColor("#2f8d3f"),
                        backgroundColor = Color.parseColor("#000000"),
                        ttsBackgroundColor = Color.parseColor("#FFFFFF40")
                ) {
            override fun toString() = "Darkest"
        }
    }

    /**
     * Equality is written by hand over the two pairs, so two separately built schemes with the
     * same colours compare equal. That keeps TextSettings equality based on content rather than on
     * identity. By default both pairs use the same grey gradient, with black as the font's
     * finalColor and white as the background's.
     */
    class CustomColorScheme(
            val fontColor: ColorPair =
                    ColorPair(
                            gradientColor = Color.argb(255, 136, 136, 136),
                            finalColor = Color.BLACK
                    ),
            val backgroundColor: ColorPair =
                    ColorPair(
                            gradientColor = Color.argb(255, 136, 136, 136),
                            finalColor = Color.WHITE
                    )
    ) {
        /**
         * Each pair holds an ARGB gradientColor and an ARGB finalColor; TextSettings reads only
         * finalColor.
         */
        class ColorPair(val gradientColor: Int, val finalColor: Int) {
            override fun toString(): String = "($gradientColor, $finalColor)"
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ColorPair) return false
                if (gradientColor != other.gradientColor) return false
                return finalColor == other.finalColor
            }

            override fun hashCode(): Int {
                // The usual 31-multiplier combination keeps this consistent with equals, which
                // compares the same two ints.
                var result = gradientColor
                result = 31 * result + finalColor
                return result
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CustomColorScheme) return false
            if (fontColor != other.fontColor) return false
            if (backgroundColor != other.backgroundColor) return false
            return true
        }

        /**
         * The hash is built from the two pairs' hashes in the same order that equals compares
         * them.
         */
        override fun hashCode(): Int {
            var result = fontColor.hashCode()
            result = 31 * result + backgroundColor.hashCode()
            return result
        }

        override fun toString(): String {
            return "CustomColorScheme(fontColor=$fontColor, backgroundColor=$backgroundColor)"
        }
    }

    sealed class AlignMode {

        object Left : AlignMode() {
            override fun toString(): String = "Left"
        }

        object Justify : AlignMode() {
            override fun toString(): String = "Justify"
        }

        companion object {
            /**
             * An unknown name falls back to Justify, which matches the default alignMode of
             * TextSettings.
             */
            fun fromName(name: String): AlignMode {
                val values = listOf(Left, Justify)
                return values.firstOrNull { it.toString().lowercase() == name.lowercase() }
                        ?: Justify
            }
        }
    }
}
