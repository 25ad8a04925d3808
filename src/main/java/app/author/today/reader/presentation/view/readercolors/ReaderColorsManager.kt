package app.author.today.reader.presentation.view.readercolors

/**
 * The reader's text and background colours, kept per user apart from the settings database so
 * that the reader screen can paint itself before its settings are loaded.
 */
interface ReaderColorsManager {

    /**
     * Colours are packed ARGB ints, as stored.
     */
    data class ReaderColors(
        val fontColor: Int,
        val backgroundColor: Int,
    )

    /**
     * Overwrites the current user's pair for that mode.
     */
    fun saveColors(colors: ReaderColors, isNightMode: Boolean)

    /** The colours last saved for the current user's day or night mode, or null if none. */
    fun getColors(isNightMode: Boolean): ReaderColors?

    fun resetColors()
}
