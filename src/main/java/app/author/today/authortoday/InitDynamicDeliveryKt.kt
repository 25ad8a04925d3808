/*
 * Installs SplitCompat on the application so that dynamically delivered split modules can load.
 */
package app.author.today.authortoday

import com.google.android.play.core.splitcompat.SplitCompat

internal fun AuthorTodayApplication.initSplitCompat() {
    SplitCompat.install(this)
}
