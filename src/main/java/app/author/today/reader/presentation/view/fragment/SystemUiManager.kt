package app.author.today.reader.presentation.view.fragment

import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.graphics.Insets
import androidx.core.view.DisplayCutoutCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import app.author.today.core.extensions.findWindow
import app.author.today.core.extensions.setMargins
import app.author.today.reader.presentation.utils.isDark
import app.author.today.reader.presentation.view.widget.custom_status.ReaderStatusBar
import org.koin.core.Koin
import org.koin.core.KoinComponent
import kotlin.math.roundToInt

/**
 * Manages system UI elements like status bar and navigation bar visibility and styling.
 */
class SystemUiManager(
    private val fragment: Fragment,
    private val window: Window,
    private val readerStatusBar: ReaderStatusBar,
    private val progressBarContainer: LinearLayoutCompat,
    private val topToolbar: View,
    private val reader: View,
) : KoinComponent {
    private var statusBarShown = false

    // Whether the system status bar and navigation bar should currently be visible
    private var statusBarInsetsApplied = false
    private var navigationBarInsetsApplied = false

    // Controller for showing and hiding the system bars
    private val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)

    /**
     * Builds status zones along the given [side] in the gaps between the sorted display cutouts:
     * - Vertical sides are split top to bottom via [Rect.top]
     * - Horizontal sides are split left to right via [Rect.left]
     */
    private fun buildCutoutZones(
        side: Int,
        cutouts: List<Rect>,
        cutoutInsets: Insets,
        customBarZones: MutableList<RectF>
    ) {
        if (side and 2 == 2 || side and 8 == 8) { // horizontal (top/bottom)
            val separationLine = mutableListOf<IntRange>()
            var currentX = 0
            cutouts.forEachIndexed { index, cutout ->
                if (cutout.left - 1 > currentX) {
                    // until excludes cutout.left, so a gap ends just before the cutout's edge. For
                    // cutouts at 500..580 on a 1080-wide bar, the zones are 0..499 and 581..1080.
                    separationLine.add(currentX until cutout.left)
                    currentX = cutout.right + 1
                }
                // The trailing zone after the last cutout is closed with an inclusive range up to
                // the bar width.
                if (index == cutouts.lastIndex && currentX < readerStatusBar.width)
                    separationLine.add(currentX..readerStatusBar.width)
            }
            val top: Int
            val bottom: Int
            if (side and 2 == 2) {
                top = 0
                // Top zones span from 0 down to the cutout inset plus the extra padding, so the
                // drawn items clear the notch.
                bottom = cutoutInsets.top + readerStatusBar.getExtraInsetForCutout()
            } else {
                // Bottom zones mirror the top case, measured up from the bar's height.
                top = readerStatusBar.height - cutoutInsets.bottom - readerStatusBar.getExtraInsetForCutout()
                bottom = readerStatusBar.height
            }
            separationLine.forEach { line ->
                val rect = Rect(
                    line.first,
                    top,
                    line.last,
                    bottom
                )
                customBarZones.add(RectF(rect))
            }
        } else { // vertical (left/right)
            val separationLine = mutableListOf<IntRange>()
            var currentY = 0
            cutouts.forEachIndexed { index, cutout ->
                if (cutout.top - 1 > currentY) {
                    separationLine.add(currentY until cutout.top)
                    currentY = cutout.bottom + 1
                }
                if (index == cutouts.lastIndex && currentY < readerStatusBar.height)
                    separationLine.add(currentY..readerStatusBar.height)
            }
            val left: Int
            val right: Int
            // The mask value 1 marks the left side; any other vertical side is treated as right.
            if (side and 1 == 1) {
                left = 0
                right = cutoutInsets.left + readerStatusBar.getExtraInsetForCutout()
            } else {
                left = readerStatusBar.width - cutoutInsets.right - readerStatusBar.getExtraInsetForCutout()
                right = readerStatusBar.width
            }
            separationLine.forEach { line ->
                val rect = Rect(
                    left,
                    line.first,
                    right,
                    line.last
                )
                customBarZones.add(RectF(rect))
            }
        }
    }

    /**
     * Adds the status-bar **inset** rectangle as a single status zone.
     */
    private fun addInsetZone(
        customBarZones: MutableList<RectF>,
        insets: WindowInsetsCompat
    ) {
        val w = readerStatusBar.width
        val h = readerStatusBar.height
        val i = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars())
        val rect = when {
            // The first nonzero side wins in the order left, top, right, bottom. With no status
            // bar inset, an empty zone is still added, so the zone list is never empty.
            i.left > 0 -> Rect(0, 0, i.left, h)
            i.top > 0 -> Rect(0, 0, w, i.top)
            i.right > 0 -> Rect(w - i.right, 0, w, h)
            i.bottom > 0 -> Rect(0, h - i.bottom, w, h)
            else    -> Rect(0, 0, 0, 0)
        }
        customBarZones.add(RectF(rect))
    }

    private fun applySystemBarVisibility(insets: WindowInsetsCompat) {
        val targetStatusBarVisible = insets.isVisible(WindowInsetsCompat.Type.statusBars())
        // The tracked flags record what the code last requested. When the system reports a bar as
        // visible against the request (for example after a transient swipe), the bar is re-hidden,
        // and the reverse case is re-shown.
        if (targetStatusBarVisible && !statusBarInsetsApplied) {
            windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
        } else if (!targetStatusBarVisible && statusBarInsetsApplied) {
            windowInsetsController.show(WindowInsetsCompat.Type.statusBars())
        }
        val targetNavigationBarVisible = insets.isVisible(WindowInsetsCompat.Type.navigationBars())
        if (targetNavigationBarVisible && !navigationBarInsetsApplied) {
            windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
        } else if (!targetNavigationBarVisible && navigationBarInsetsApplied) {
            windowInsetsController.show(WindowInsetsCompat.Type.navigationBars())
        }
    }

    /**
     * Returns a bitmask of sides (1=left, 2=top, 4=right, 8=bottom) on which this cutout
     * lies within the window inset of that side.
     */
    private fun cutoutSideMask(cutout: Rect, cutoutInsets: Insets, w: Int, h: Int): Int {
        var mask = 0
        // Each test checks that the whole cutout fits inside that side's inset. A cutout may match
        // several sides, so callers test the mask with and.
        if (cutout.right  <= cutoutInsets.left) mask = mask or 1
        if (cutout.bottom <= cutoutInsets.top) mask = mask or 2
        if (w - cutout.left <= cutoutInsets.right) mask = mask or 4
        if (h - cutout.top  <= cutoutInsets.bottom) mask = mask or 8
        return mask
    }

    private fun cutoutsForSide(
        displayCutout: DisplayCutoutCompat,
        side: Int,
        cutoutInsets: Insets
    ): List<Rect> {
        return displayCutout.boundingRects
            .filter { cutoutSideMask(it, cutoutInsets, readerStatusBar.width, readerStatusBar.height) and side == side }
            .sortedBy { if (side and 2 == 2 || side and 8 == 8) it.left else it.top }
    }

    private fun dominantSide(cutoutInsets: Insets) = listOf(
        2 to cutoutInsets.top,
        8 to cutoutInsets.bottom,
        4 to cutoutInsets.right,
        1 to cutoutInsets.left
    ).maxByOrNull { it.second }!!.first

    // Lays out the status zones and the views' insets for the current window insets and consumes them.
    private fun handleWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        applySystemBarVisibility(insets)

        val customBarZones = mutableListOf<RectF>()
        val displayCutoutCompat = insets.displayCutout
        val cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())

        // Only a cutout with a nonzero safe inset on some side takes the cutout path; otherwise a
        // single inset zone is used and the side defaults to top (2).
        val size = if (displayCutoutCompat != null &&
            (displayCutoutCompat.safeInsetLeft != 0 ||
                    displayCutoutCompat.safeInsetTop != 0 ||
                    displayCutoutCompat.safeInsetRight != 0 ||
                    displayCutoutCompat.safeInsetBottom != 0)
        ) {
            // dominantSide picks the side with the largest cutout inset, so a device with a top
            // notch of 80 px and a bottom inset of 0 yields 2.
            val size = dominantSide(cutoutInsets)
            val cutouts = cutoutsForSide(displayCutoutCompat, size, cutoutInsets)
            if (cutouts.isNotEmpty())
                buildCutoutZones(size, cutouts, cutoutInsets, customBarZones)
            else
                addInsetZone(customBarZones, insets)
            size
        } else {
            addInsetZone(customBarZones, insets)
            2
        }

        // The zones are paired with their side. The else branch is reached only if dominantSide
        // ever returns something other than 1, 2, 4 or 8.
        readerStatusBar.setStatusZones(customBarZones to when (size) {
            1    -> ReaderStatusBar.Side.LEFT
            2    -> ReaderStatusBar.Side.TOP
            4    -> ReaderStatusBar.Side.RIGHT
            8    -> ReaderStatusBar.Side.BOTTOM
            else -> throw IllegalStateException("unexpected side value")
        })

        val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        readerStatusBar.setStatusBar(buildSystemBarRects(statusBarInsets))
        val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        readerStatusBar.setNavs(buildSystemBarRects(navigationBarInsets))
        val base = Rect(cutoutInsets.left, cutoutInsets.top, cutoutInsets.right, cutoutInsets.bottom)
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
        // Each edge takes the larger of the cutout inset and the other inset, so the toolbar and
        // progress bar clear both.
        val union = Rect(
            maxOf(base.left, imeInsets.left),
            maxOf(base.top, imeInsets.top),
            maxOf(base.right, imeInsets.right),
            maxOf(base.bottom, imeInsets.bottom)
        )

        progressBarContainer.setMargins(0, union.top, 0, union.bottom)
        progressBarContainer.setPadding(union.left, 0, union.right, 0)
        topToolbar.setMargins(0, union.top, 0, union.bottom)
        topToolbar.setPadding(union.left, 0, union.right, 0)

        // With the system status bar visible, the reader is offset only along the status bar's
        // dominant edge, and the cutout inset covers the rest.
        if (statusBarShown) {
            val systemStatusBar =
                dominantSide(statusBarInsets).let { idx ->
                    val left = if (idx == 1) statusBarInsets.left else 0
                    val top  = if (idx == 2) statusBarInsets.top else 0
                    val right= if (idx == 4) statusBarInsets.right else 0
                    val bottom=if (idx == 8) statusBarInsets.bottom else 0
                    Insets.of(left, top, right, bottom)
                }
            reader.setMargins(
                maxOf(systemStatusBar.left, cutoutInsets.left),
                maxOf(systemStatusBar.top, cutoutInsets.top),
                maxOf(systemStatusBar.right, cutoutInsets.right),
                maxOf(systemStatusBar.bottom, cutoutInsets.bottom)
            )
        } else {
            // Without the system bar, the offset on the chosen side is the thickness of the first
            // zone (its width for left/right sides, its height otherwise) plus the extra cutout
            // padding. If there are no zones, the thickness is 0.
            val insetSize = (customBarZones.firstOrNull()?.let {
                if (size == 1 || size == 4) it.width() else it.height()
            } ?: 0f).roundToInt()
            reader.setMargins(
                if (size == 1) readerStatusBar.getExtraInsetForCutout() + insetSize else cutoutInsets.left,
                if (size == 2) readerStatusBar.getExtraInsetForCutout() + insetSize else cutoutInsets.top,
                if (size == 4) readerStatusBar.getExtraInsetForCutout() + insetSize else cutoutInsets.right,
                if (size == 8) readerStatusBar.getExtraInsetForCutout() + insetSize else cutoutInsets.bottom
            )
        }

        // Returning CONSUMED stops the insets from reaching child views, because this listener
        // already applied all margins itself.
        return WindowInsetsCompat.CONSUMED
    }

    private fun updateLightSystemBars(color: Int) = setLightSystemBars(!isDark(color))

    /**
     * Configures the status bar and navigation bar icon appearance (light/dark) based on background color.
     *
     * @param lightSystemBars True for a light background (dark icons),
     *                        false for a dark background (light icons)
     */
    private fun setLightSystemBars(lightSystemBars: Boolean) {
        windowInsetsController.isAppearanceLightStatusBars = lightSystemBars
        windowInsetsController.isAppearanceLightNavigationBars = lightSystemBars
    }

    /**
     * Applies the appropriate navigation bar color based on the background color's brightness.
     * Adjusts icon appearance (light/dark) for contrast and automatically handles API-specific
     * fallbacks (e.g., black background for pre-Oreo devices).
     *
     * @param color The background color to base navigation bar styling on
     */
    private fun applyNavigationBarColor(color: Int) {
        findWindow(fragment)?.let {
            // The navigation bar colour and its icon tint follow the given colour only from API 26
            // (O); older devices get a black bar.
            val navigationBarColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                updateLightSystemBars(color)
                color
            } else {
                Color.BLACK
            }
            it.navigationBarColor = navigationBarColor
        }
    }

    /**
     * Applies the appropriate status bar color to the window.
     *
     * This method:
     * - Sets the status bar color
     * - Updates system bar icon appearance for contrast
     * - Handles API-specific fallbacks (e.g., black status bar for pre-M devices)
     *
     * @param color The background color to base status bar styling on
     */
    private fun applyStatusBarColor(color: Int) {
        // Light status bar icons need API 23 (M), so older devices get a black status bar to keep
        // white icons readable.
        val statusBarColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateLightSystemBars(color)
            color
        } else {
            Color.BLACK
        }
        window.statusBarColor = statusBarColor
    }

    /**
     * Converts system bar insets into rectangles covering the bars along the edges
     * of the reader status bar.
     *
     * @param insets Insets of the system bars
     * @return List of RectF objects, one per side with a non-zero inset
     */
    private fun buildSystemBarRects(insets: Insets): List<RectF> =
        listOf(
            if (insets.left > 0) Rect(0, 0, insets.left, readerStatusBar.height) else null,
            if (insets.top > 0) Rect(0, 0, readerStatusBar.width, insets.top) else null,
            if (insets.right > 0) Rect(readerStatusBar.width - insets.right, 0, readerStatusBar.width, readerStatusBar.height) else null,
            if (insets.bottom > 0) Rect(0, readerStatusBar.height - insets.bottom, readerStatusBar.width, readerStatusBar.height) else null
        ).mapNotNull { it }.map { RectF(it) }

    /**
     * Clears all content from the status bar.
     * Removes all rendered items from view.
     */
    fun clearStatusBarItems() {
        readerStatusBar.setRenderItems(emptySet())
    }

    /**
     * Updates both navigation bar and status bar colors to match a new system UI color.
     * Ensures visual consistency across system UI elements.
     *
     * @param systemUiColor Color to apply to system UI components
     */
    fun setSystemUiColor(systemUiColor: Int) {
        applyNavigationBarColor(systemUiColor)
        applyStatusBarColor(systemUiColor)
    }

    /**
     * Configures the system status bar visibility and the reader status bar content.
     * Sets the rendered items and their alpha, manages display cutouts (for notches),
     * and shows/hides the system status bar based on reader settings.
     */
    fun showStatusBar(
        withSystemStatusBar: Boolean,
        showClock: Boolean,
        showBattery: Boolean,
        showProgress: Boolean,
        alpha: Float
    ) {
        // The flags are set before the listener is attached, so the first insets pass in
        // applySystemBarVisibility compares against the new state.
        statusBarInsetsApplied = withSystemStatusBar
        statusBarShown = withSystemStatusBar
        val statusBarElements: Set<ReaderStatusBar.StatusBarItems> =
            if (!withSystemStatusBar) (listOf(
                if (showClock) ReaderStatusBar.StatusBarItems.CLOCK else null,
                if (showBattery) ReaderStatusBar.StatusBarItems.BATTERY else null,
                if (showProgress) ReaderStatusBar.StatusBarItems.PROGRESS_BAR else null
            ).mapNotNull { it }.toSet()) else emptySet()
        readerStatusBar.setRenderItems(statusBarElements)
        readerStatusBar.setItemsAlpha(alpha)
        // The listener is attached on every call. Setting it replaces any previous listener on the
        // decor view rather than adding another one.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView, this::handleWindowInsets)
        val statusBars = WindowInsetsCompat.Type.statusBars()
        if (statusBarShown) {
            // Show the system status bar
            windowInsetsController.show(statusBars)
        } else {
            // Hide the system status bar
            windowInsetsController.hide(statusBars)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Short-edges mode lets content draw into the cutout area, which the zones
                // computed in handleWindowInsets rely on.
                window.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                    // Before API 31 (S), the sticky immersive flag is also set on the decor view
                    // alongside the compat behaviour below.
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
        // The navigation bar always starts hidden. navigationBarInsetsApplied stays as it was, so
        // later insets passes keep the bar hidden.
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())

    }

    /**
     * Toggles the visibility of system UI elements (status bar, navigation bar).
     * When shown: shows both bars and the reader status bar placeholders.
     * When hidden: hides the navigation bar and shows the status bar only with the system status bar setting.
     * Updates the reader status bar items and their alpha.
     */
    fun toggleSystemUi(
        show: Boolean,
        withSystemStatusBar: Boolean,
        showClock: Boolean,
        showBattery: Boolean,
        showProgress: Boolean,
        alpha: Float
    ) {
        statusBarShown = withSystemStatusBar
        // Reader items are drawn only when neither the system status bar nor the full system UI is
        // showing, since they would overlap the real bars.
        val statusBarElements: Set<ReaderStatusBar.StatusBarItems> =
            if (withSystemStatusBar || show) emptySet() else
                (listOf(
                    if (showClock) ReaderStatusBar.StatusBarItems.CLOCK else null,
                    if (showBattery) ReaderStatusBar.StatusBarItems.BATTERY else null,
                    if (showProgress) ReaderStatusBar.StatusBarItems.PROGRESS_BAR else null
                ).mapNotNull { it }.toSet())
        readerStatusBar.setRenderItems(statusBarElements)
        readerStatusBar.setItemsAlpha(alpha)
        readerStatusBar.setShowSystemUiPlaceHolders(show)
        if (show) {
            // Both flags are set to true so that applySystemBarVisibility does not re-hide the
            // bars while the UI is shown.
            navigationBarInsetsApplied = true
            statusBarInsetsApplied = true
            // Show both system bars
            windowInsetsController.show(WindowInsetsCompat.Type.navigationBars())
            windowInsetsController.show(WindowInsetsCompat.Type.statusBars())
        } else {
            navigationBarInsetsApplied = false
            windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
            // Keep the status bar only when the system status bar is enabled
            val statusBars = WindowInsetsCompat.Type.statusBars()
            if (statusBarShown) {
                statusBarInsetsApplied = true
                windowInsetsController.show(statusBars)
            } else {
                statusBarInsetsApplied = false
                windowInsetsController.hide(statusBars)
            }
        }
    }

    companion object
}
