/*
 * Hosts the reader. The launching Screen travels in the intent extras under its class name. It is
 * turned into a ReaderFragment.Screen for the first fragment and then written back without
 * progress. A later launch arrives in onNewIntent, which either reinitialises an existing
 * ReaderFragment or navigates to a new one. Separately, an orientation lock is tracked in
 * lockedOrientation: onPause resolves SCREEN_ORIENTATION_LOCKED to a concrete orientation,
 * onResume and onCreate reapply it, and onSaveInstanceState carries it across recreation.
 */
package app.author.today.reader.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Surface
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.WindowCompat
import app.author.today.core.base_components.BaseActivity
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.navigation.features.ReaderFeature
import app.author.today.navigation_api.common.screen.AuthorTodayActivityScreen
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.reader.R
import app.author.today.reader.commonReaderFeatureModule
import app.author.today.reader.readerFeatureModule
import app.author.today.reader.presentation.view.fragment.ReaderFragment
import kotlinx.parcelize.Parcelize
import org.koin.core.KoinComponent
import org.koin.core.inject

class ReaderActivity : BaseActivity(), KoinComponent, OnThemeChangedInterface {

	companion object {
		const val ScreenOrientationBundle = "ScreenOrientation"
	}

	override val modules = listOf(readerFeatureModule, commonReaderFeatureModule)
	override val layoutId: Int = R.layout.activity_reader

	private val modeManager: AuthorTodayModeManager by inject()
	private val navigator: AuthorTodayRouter by inject()
	/**
	 * -1 means no remembered lock; otherwise it holds one of the concrete
	 * ActivityInfo.SCREEN_ORIENTATION_* values that computeScreenOrientation returns.
	 */
	private var lockedOrientation: Int = -1

	@Parcelize
	data class Screen(
		val workId: Int,
		val chapterId: Int?,
		val progress: Double?,
		val ttsAutoStart: Boolean
	) : ReaderFeature.Screen(workId, chapterId, progress, ttsAutoStart) {
		override fun createIntent(context: Context): Intent =
			Intent(context, ReaderActivity::class.java).also {
				// The key is the class name, the same key every reader of this extra uses.
				it.putExtra(this::class.java.name, this)
				// With REORDER_TO_FRONT, a running ReaderActivity is brought forward and receives
				// this intent in onNewIntent.
				it.flags = it.flags or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
			}
	}

	private fun computeScreenOrientation(): Int {
		// A context with no display of its own (Robolectric's activity) throws on display: no rotation then.
		val rotation: Int? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) runCatching { display }.getOrNull()?.rotation else windowManager?.defaultDisplay?.rotation
		if (rotation == null)
			return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
		// When rotation and configuration disagree, as on a device whose natural orientation is
		// landscape, the rotation is shifted one step. Rotation 0 with a landscape configuration
		// becomes 1, which maps to LANDSCAPE; rotation 1 with a portrait configuration becomes 2,
		// which maps to REVERSE_PORTRAIT.
		val orientation = when {
			((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) ||
					((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) -> {
				(rotation + 1) % 4
			}
			else -> {
				rotation
			}
		}
		return when (orientation) {
			Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
			Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
			Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
			Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
			else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
		}
	}

	private fun restoreOrientation(oldOrientation: Int) {
		// A value of -1 leaves requestedOrientation untouched but still clears lockedOrientation.
		if (oldOrientation != -1)
			requestedOrientation = oldOrientation
		lockedOrientation = oldOrientation
	}

	// Keeps the screen in the intent without its progress
	private fun storeScreenInIntent() {
		val type = Screen::class.java.name
		// Throws with the message below when the extra is missing, and the cast throws when the
		// extra holds another screen type.
		val screen = requireNotNull(intent?.extras?.getParcelable<AuthorTodayActivityScreen>(type)) {
			"Activity Screen (${Screen::class.java.name}) is null, cause: intent - $intent, extras - ${intent?.extras}, screen - ${intent?.extras?.getParcelable<AuthorTodayActivityScreen>(Screen::class.java.name)}"
		} as Screen
		// Any later getInitialScreen call, such as after recreation, then sees a null progress.
		intent.putExtra(type, screen.copy(progress = null))
	}

	/**
	 * The fragment screen is built from the intent before storeScreenInIntent strips progress, so
	 * only the first call for a given intent carries it.
	 */
	override fun getInitialScreen(savedInstanceState: Bundle?): AuthorTodayFragmentScreen =
		(requireNotNull(intent?.extras?.getParcelable<AuthorTodayActivityScreen>(Screen::class.java.name)) {
			"Activity Screen (${Screen::class.java.name}) is null, cause: intent - $intent, extras - ${intent?.extras}, screen - ${intent?.extras?.getParcelable<AuthorTodayActivityScreen>(Screen::class.java.name)}"
		} as Screen).let { screen ->
			val fragmentScreen = ReaderFragment.Screen(
				workId = screen.workId,
				chapterId = screen.chapterId,
				progress = screen.progress,
				ttsAutoStart = screen.ttsAutoStart
			)
			storeScreenInIntent()
			fragmentScreen
		}

	override fun applyTheme(inDark: Boolean) {
		if (inDark) {
			// Sets the night mode for this activity only.
			delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
		} else {
			delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (savedInstanceState != null)
			// Runs only on recreation and reapplies the lock saved by onSaveInstanceState.
			restoreOrientation(savedInstanceState.getInt(ScreenOrientationBundle, -1))
		// Lets content draw behind the system bars.
		WindowCompat.setDecorFitsSystemWindows(window, false)
		applyTheme(modeManager.isColorThemeDark)
		setContentView(R.layout.activity_reader)
	}

	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		setIntent(intent)
		// Read first, because getInitialScreen removes progress from the intent just set.
		val launchScreen = intent?.extras?.getParcelable<AuthorTodayActivityScreen>(Screen::class.java.name) as? Screen
		// getInitialScreen reads this.intent, set above, rather than its argument, and strips its
		// progress.
		val fragmentScreen = getInitialScreen(intent?.extras)
		val fragment = currentFragment
		if (fragment is ReaderFragment) {
			// This reads the intent set by setIntent. Progress comes from the screen read before
			// getInitialScreen removed it from the intent.
			val screen = requireNotNull(this.intent?.extras?.getParcelable<AuthorTodayActivityScreen>(Screen::class.java.name)) {
				"Activity Screen (${Screen::class.java.name}) is null, cause: intent - ${this.intent}, extras - ${this.intent?.extras}, screen - ${this.intent?.extras?.getParcelable<AuthorTodayActivityScreen>(Screen::class.java.name)}"
			} as Screen
			fragment.reInit(
				screen.workId,
				screen.chapterId,
				launchScreen?.progress,
				screen.ttsAutoStart
			)
			storeScreenInIntent()
		} else {
			// Any other current fragment, or none, leads to navigation to a screen that still
			// carries the new progress.
			navigator.navigateTo(fragmentScreen)
		}
	}

	override fun onPause() {
		// The first pause under LOCKED records the actual orientation. While the request stays
		// LOCKED, the recorded value is kept, and any other requested orientation clears it.
		if (lockedOrientation == -1 && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LOCKED) {
			lockedOrientation = computeScreenOrientation()
		} else if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LOCKED) {
			lockedOrientation = -1
		}
		super.onPause()
	}

	override fun onResume() {
		val screenOrientation = computeScreenOrientation()
		// Reapplies only a remembered lock that differs from the current orientation. For example,
		// a lock at PORTRAIT resumed at ROTATION_90 (LANDSCAPE) sets requestedOrientation back to
		// PORTRAIT.
		if (screenOrientation != lockedOrientation && lockedOrientation != -1)
			restoreOrientation(lockedOrientation)
		super.onResume()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// onCreate reads this key back with -1 as its default.
		outState.putInt(ScreenOrientationBundle, lockedOrientation)
		super.onSaveInstanceState(outState)
	}

}
