/*
 * Contract for the screen controller: a settings property, an isEnabled flag, and onResume and
 * onPause hooks tied to the host's lifecycle. ControllerScreenSettings is a Parcelable snapshot of
 * screen options, built from a domain ScreenSettings or from defaults: automatic brightness at 50
 * percent, status bar, clock, battery and progress shown, and bar alpha 0.5.
 */
package app.author.today.reader.presentation.controller.contract

import android.os.Parcelable
import app.author.today.reader.domain.entity.ScreenSettings
import kotlinx.parcelize.Parcelize

interface ScreenController {

  @Parcelize
  class ControllerScreenSettings(
    val useVolumeButtons: Boolean = false,
    val orientation: ScreenSettings.Orientation = ScreenSettings.Orientation.Auto,
    val screenOffTime: ScreenSettings.ScreenOffTime = ScreenSettings.ScreenOffTime.Min1,
    val isBrightnessAuto: Boolean = true,
    private val brightnessGesture: Boolean = false,
    val brightnessPercent: Int = 50,
    val showSystemStatusBar: Boolean = true,
    val showClock: Boolean = true,
    val showBattery: Boolean = true,
    val showProgress: Boolean = true,
    val customBarAlpha: Float = 0.5f,
  ) : Parcelable {
    /**
     * Copies every field from ScreenSettings one by one; brightnessGesture stays private and
     * cannot be read outside the class.
     */
    constructor(screenSettings: ScreenSettings) : this(
      useVolumeButtons = screenSettings.useVolumeButtons,
      orientation = screenSettings.orientation,
      screenOffTime = screenSettings.screenOffTime,
      isBrightnessAuto = screenSettings.isBrightnessAuto,
      brightnessGesture = screenSettings.brightnessGesture,
      brightnessPercent = screenSettings.brightnessPercent,
      showSystemStatusBar = screenSettings.showSystemStatusBar,
      showClock = screenSettings.showClock,
      showBattery = screenSettings.showBattery,
      showProgress = screenSettings.showProgress,
      customBarAlpha = screenSettings.customBarAlpha,
    )
  }

  var settings: ControllerScreenSettings

  var isEnabled: Boolean

  fun onResume()

  fun onPause()

}
