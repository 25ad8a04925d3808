/*
 * Extension helpers on Context for dp and pixel conversion, theme color and tinted drawable
 * lookup, package and process queries, screen size measurement, and launching app settings, custom
 * tabs or URLs. Each helper reads the receiver's resources, theme or system services on every
 * call, so results follow the current configuration and nothing is kept between calls. The screen
 * size properties choose between the window metrics API from Android R and the older display API,
 * and the dp variants divide those pixel values by display density. The settings and URL launchers
 * log failures with Napier and report them through caller-supplied callbacks.
 */
package app.author.today.core.extensions

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.net.toUri

import app.author.today.core.R

import io.github.aakira.napier.Napier

import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Truncates toward zero: 1dp at density 1.5 gives 1, not 2.
 */
fun Context.dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density).toInt()

/**
 * Walks down nested ContextWrapper layers through baseContext until it meets an Activity; a null
 * receiver, or a chain ending in a context that is not a ContextWrapper, yields null.
 */
fun Context?.getActivity(): Activity? {
    var context: Context? = this

    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }

        context = context.baseContext
    }

    return null
}

@ColorInt
fun Context.resolveThemeAttrValue(@AttrRes attrId: Int): Int {
    val typedValue = TypedValue()
    // With resolveRefs true, references are followed to the final value; if the attribute is
    // missing, data keeps its default of 0.
    theme.resolveAttribute(attrId, typedValue, true)

    return typedValue.data
}

@ColorInt
fun Context.getColorCompat(@ColorRes color: Int) = ContextCompat.getColor(this, color)

fun Context.getDrawableCompat(@DrawableRes drawable: Int) = ContextCompat.getDrawable(this, drawable)

/**
 * mutate() comes before tinting so the tint does not spread to other drawables sharing the cached
 * constant state; requireNotNull throws if the resource cannot be loaded.
 */
fun Context.getTintedDrawable(@DrawableRes drawableId: Int, @ColorRes colorId: Int): Drawable =
    requireNotNull(getDrawableCompat(drawableId)).mutate().let { wrappedDrawable ->
        DrawableCompat.wrap(wrappedDrawable).apply {
            DrawableCompat.setTint(this, getColorCompat(colorId))
        }
    }

fun Context.getTintedDrawableFromAttr(
    @DrawableRes drawableId: Int,
    @AttrRes colorAttrId: Int
): Drawable =
    requireNotNull(getDrawableCompat(drawableId)).mutate().let { wrappedDrawable ->
        DrawableCompat.wrap(wrappedDrawable).apply {
            // Same steps as getTintedDrawable, but the tint comes from the theme attribute instead
            // of a color resource.
            DrawableCompat.setTint(this, resolveThemeAttrValue(colorAttrId))
        }
    }

fun Context.getPackageInfo2(): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // From API 33 the PackageInfoFlags overload replaces the int-flag call; flags 0 request no
        // optional fields.
        packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
    } else {
        packageManager.getPackageInfo(packageName, 0)
    }

fun Context.getCurrentProcessName(): String? {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    activityManager.runningAppProcesses.forEach {
        if (it.pid == android.os.Process.myPid()) {
            return it.processName
        }
    }

    return null
}

fun Context.getRunningProcessNames(): List<String?> {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    return activityManager.runningAppProcesses.map { it.processName }
}

/**
 * Rounded, not truncated: 2400 px at density 2.75 is 872.7, giving 873.
 */
val Context.screenHeightDp: Int
    get() = (screenHeightPx / resources.displayMetrics.density).roundToInt()

val Context.screenHeightPx: Int
    get() {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From R onward this measures the current window's bounds; the older branch reports
            // the real display size including system bars.
            windowManager.currentWindowMetrics.bounds.let { bounds -> bounds.bottom - bounds.top }
        } else {
            windowManager.defaultDisplay.let { display ->
                val size = Point()
                display.getRealSize(size)
                size.y
            }
        }
    }

val Context.screenWidthDp: Int
    get() = (screenWidthPx / resources.displayMetrics.density).roundToInt()

val Context.screenWidthPx: Int
    get() {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.let { bounds -> bounds.right - bounds.left }
        } else {
            windowManager.defaultDisplay.let { display ->
                val size = Point()
                display.getRealSize(size)
                size.x
            }
        }
    }

val Context.windowManager: WindowManager
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

fun Context.isMainProcess(): Boolean {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val myPid = android.os.Process.myPid()

    // Main process means an entry with both this pid and a name equal to the package name; a null
    // process list counts as main.
    return activityManager.runningAppProcesses?.any { packageName == it.processName && myPid == it.pid } ?: true
}

fun Context.isTablet(): Boolean {
    val metrics = resources.displayMetrics
    // Pixels divided by physical dpi give inches: 1200x1920 px at 240 dpi is 5 by 8 inches, a
    // diagonal near 9.43, so a tablet.
    val x = metrics.widthPixels / metrics.xdpi
    val y = metrics.heightPixels / metrics.ydpi

    // Screen diagonal in inches
    return sqrt((x * x + y * y).toDouble()) >= 7.0
}

fun Context.openAppSettings(showOpenErrorMessage: ((String) -> Unit)?) {
    val intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = "package:${applicationInfo.packageName}".toUri()
        // NEW_TASK lets the settings screen start from a non-Activity context.
        flags = flags or Intent.FLAG_ACTIVITY_NEW_TASK
    }

    // Any failure is logged, and the callback, if given, receives the R.string.r text.
    runCatching { startActivity(intent) }.onFailure { e ->
        Napier.e("", e)
        showOpenErrorMessage?.invoke(getString(R.string.r))
    }
}

@Suppress("MagicNumber")
fun Context.openCustomTab(
    uri: Uri,
    backIconBitmap: Bitmap
) {
    // Both toolbar colors come from the same theme attribute.
    CustomTabsIntent.Builder()
        .setShowTitle(true)
        .setToolbarColor(resolveThemeAttrValue(R.attr.a))
        .setSecondaryToolbarColor(resolveThemeAttrValue(R.attr.a))
        .setCloseButtonIcon(backIconBitmap)
        .build()
        .launchUrl(this, uri)
}

fun Context.openUrl(
    url: String,
    showMessage: (message: String, isError: Boolean) -> Unit
) {
    val isIntentUrl = url.startsWith("intent://")

    try {
        val intent = if (isIntentUrl) {
            // A link from page content may only open browsable activities, never a named component.
            Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                component = null
                selector = null
            }
        } else {
            Intent(Intent.ACTION_VIEW, url.toUri())
        }

        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Napier.e("", e)

        // The message for a missing handler depends on whether the URL used the intent scheme;
        // isError is true in every path.
        if (isIntentUrl) {
            showMessage(getString(R.string.b), true)
        } else {
            showMessage(getString(R.string.s), true)
        }
    } catch (e: Exception) {
        Napier.e("", e)
        showMessage(getString(R.string.m), true)
    }
}

/**
 * Uses the densityDpi bucket over 160 rather than the density float and keeps the fraction: 480 px
 * at 480 dpi gives 160.0.
 */
fun Context.pxToDp(px: Int): Float =
    px / (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
