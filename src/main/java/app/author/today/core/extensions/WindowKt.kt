package app.author.today.core.extensions

import android.content.Context
import android.view.Window
import androidx.fragment.app.Fragment

fun Context.screenHeight(): Int = screenHeightPx

fun Context.screenWidth(): Int = screenWidthPx

/**
 * Entries may be null.
 */
fun Context.getProcessNameList(): List<String?> = getRunningProcessNames()

val Context.appContext: Context get() = applicationContext

/** The window of the activity that hosts [fragment], if it is attached. */
fun findWindow(fragment: Fragment): Window? = fragment.getHostWindow()

/**
 * Null when the fragment is not attached, as with findWindow.
 */
fun fragmentWindow(fragment: Fragment): Window? = findWindow(fragment)

/** Opens [url] in another app (browser or the site's app); nothing is shown if none can. */
fun Fragment.openInExternalApp(url: String) {
    // The failure callback is empty, so a failure to open is dropped silently.
    requireContext().openUrl(url) { _, _ -> }
}

fun Fragment.openInExternalBrowser(url: String) = openInExternalApp(url)
