/*
 * Applies reader screen settings to the activity hosting a ReaderFragment: orientation,
 * keep-screen-on, the screen-off timeout and window brightness. Assigning settings calls
 * applySettings with the new and the previous value, so only groups that changed are pushed to the
 * window. The constructor applies the defaults with no previous value, which forces every group.
 * Screen-off timing is handed to ScreenOffScheduler, which onResume restarts and onPause allows to
 * turn the screen off. isEnabled reads false while settings are being applied.
 */
package app.author.today.reader.presentation.controller

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.WindowManager
import app.author.today.reader.domain.entity.ScreenSettings
import app.author.today.reader.presentation.controller.contract.ScreenController
import app.author.today.reader.presentation.helpers.ScreenOffScheduler
import app.author.today.reader.presentation.view.fragment.ReaderFragment

class ScreenControllerImpl(
  private val fragment: ReaderFragment
) : ScreenController {

  private var enabled: Boolean = false

  /**
   * The initializer sets the backing field without calling the setter; the init block applies it.
   */
  override var settings: ScreenController.ControllerScreenSettings =
    ScreenController.ControllerScreenSettings()
    set(new) {
      // Called before field is replaced, so the current value still arrives as old.
      applySettings(new, field)
      field = new
    }

  override var isEnabled: Boolean
    get() = enabled
    set(value) {
      enabled = value
    }

  private var screenOffScheduler = ScreenOffScheduler(fragment)

  // The scheduler has to exist before the initial settings are applied.
  init {
    applySettings(settings, null)
  }

  /**
   * Clamps to the 0..1 window range, e.g. -5 gives 0, 150 gives 1, 37 gives 0.37.
   */
  private fun percentToBrightness(percent: Int): Float =
    when {
      percent < 0 -> 0F
      percent >= 100 -> 1F
      else -> percent.toFloat() / 100
    }

  private fun applyBrightness(
    activity: Activity,
    isAuto: Boolean,
    brightnessPercent: Int,
  ) {
    val lp = activity.window.attributes

    lp.screenBrightness = when {
      // BRIGHTNESS_OVERRIDE_NONE makes the window follow system brightness.
      isAuto -> WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
      else -> percentToBrightness(brightnessPercent)
    }

    // Writing the attributes back is what makes the window apply the new brightness.
    activity.window.attributes = lp
  }

  private fun applyOrientation(activity: Activity, orientation: ScreenSettings.Orientation) {

    activity.requestedOrientation = when (orientation) {
      // USER follows the user's rotation preference; the sensor values allow both directions of
      // the fixed orientation.
      ScreenSettings.Orientation.Auto -> ActivityInfo.SCREEN_ORIENTATION_USER
      ScreenSettings.Orientation.Landscape -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
      ScreenSettings.Orientation.Portrait -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }
  }

  // With the system status bar shown the flag is kept on the fragment's view, otherwise on the window.
  private fun applyKeepScreenOn(activity: Activity, isNever: Boolean, systemStatusBar: Boolean) {

    when {
      isNever && systemStatusBar -> {
        // Skipped when the fragment has no view yet.
        fragment.view?.keepScreenOn = true
      }
      isNever && !systemStatusBar -> {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
      }
      !isNever && systemStatusBar -> {
        fragment.view?.keepScreenOn = false
      }
      !isNever && !systemStatusBar -> {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
      }
    }
  }

  private fun applySettings(
    settings: ScreenController.ControllerScreenSettings,
    old: ScreenController.ControllerScreenSettings?
  ) {
    // If requireActivity throws below, isEnabled stays false.
    isEnabled = false

    // requireActivity throws IllegalStateException when the fragment is not attached, so settings
    // can only be applied while it is.
    val activity = fragment.requireActivity()

    // With old null the comparison is always unequal, so orientation is applied on the first call.
    if (old?.orientation != settings.orientation) {
      applyOrientation(activity, settings.orientation)
    }

    // Keep-screen-on depends on both the screen-off time and the status bar flag, so a change in
    // either reapplies it and the timeout.
    if (old == null || old.screenOffTime != settings.screenOffTime
      || old.showSystemStatusBar != settings.showSystemStatusBar
    ) {
      applyKeepScreenOn(
        activity,
        settings.screenOffTime == ScreenSettings.ScreenOffTime.Never,
        settings.showSystemStatusBar
      )
      val seconds = settings.screenOffTime.seconds
      // The status bar flag is passed along so the scheduler acts on the same place as
      // applyKeepScreenOn.
      screenOffScheduler.setTimeoutSeconds(seconds, settings.showSystemStatusBar)
    }

    if (old == null || old.brightnessPercent != settings.brightnessPercent
      || old.isBrightnessAuto != settings.isBrightnessAuto
    ) {
      applyBrightness(
        activity,
        isAuto = settings.isBrightnessAuto,
        brightnessPercent = settings.brightnessPercent
      )
    }

    isEnabled = true
  }

  override fun onResume() {
    // On resume the screen is kept on again and its off timer restarted; on pause the screen may turn off.
    screenOffScheduler.restartTimer(settings.showSystemStatusBar)
  }

  override fun onPause() {
    // Passes the same status bar flag as onResume so both calls act on one place.
    screenOffScheduler.allowScreenOff(settings.showSystemStatusBar)
  }

}
