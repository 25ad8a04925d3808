/*
 * Holds the reader's screen options, each with a default, so ScreenSettings() gives a full
 * starting setup. The touch zone map has nine entries by default and is built when the object is
 * made.
 */
package app.author.today.reader.domain.entity

data class ScreenSettings(
    val useVolumeButtons: Boolean = false,
    val orientation: Orientation = Orientation.Auto,
    val screenOffTime: ScreenOffTime = ScreenOffTime.Min1,
    val isBrightnessAuto: Boolean = true,
    val brightnessGesture: Boolean = false,
    val brightnessPercent: Int = 50,
    val showSystemStatusBar: Boolean = true,
    val showClock: Boolean = true,
    val showBattery: Boolean = true,
    val showProgress: Boolean = true,
    val customBarAlpha: Float = 0.5f,
    val touchZoneSettings: Map<TouchZones, TouchZoneActions> = getDefaultTouchZoneSettings()
) {
    enum class Orientation { Auto, Portrait, Landscape }
    
    /**
     * Each option pairs with its timeout in seconds, for example Min3 is 180.
     */
    enum class ScreenOffTime(val seconds: Int) {
        Sec30(30),
        Min1(60),
        Min3(180),
        Min5(300),
        /**
         * Never is the only entry with 0 seconds, so any code turning seconds into a timeout must
         * handle it apart from the rest.
         */
        Never(0)
    }
    
    companion object {
        /**
         * Splits the screen into columns: the left column goes back, the middle shows the UI and
         * the right goes forward, whatever the row.
         */
        fun getDefaultTouchZoneSettings(): Map<TouchZones, TouchZoneActions> {
            return mapOf(
                TouchZones.TOP_LEFT to TouchZoneActions.BACK,
                TouchZones.TOP_CENTER to TouchZoneActions.SHOW_UI,
                TouchZones.TOP_RIGHT to TouchZoneActions.FORWARD,
                TouchZones.CENTER_LEFT to TouchZoneActions.BACK,
                TouchZones.CENTER to TouchZoneActions.SHOW_UI,
                TouchZones.CENTER_RIGHT to TouchZoneActions.FORWARD,
                TouchZones.BOTTOM_LEFT to TouchZoneActions.BACK,
                TouchZones.BOTTOM_CENTER to TouchZoneActions.SHOW_UI,
                TouchZones.BOTTOM_RIGHT to TouchZoneActions.FORWARD
            )
        }
    }
}
