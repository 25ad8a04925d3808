/*
 * Debug log sink that writes logs to logcat under the given tag, or under ShelfApp when the tag is
 * null. It also forwards errors to Crashlytics and, once a reporter is set, to Flipper.
 */
package app.author.today.authortoday.timber

import android.util.Log
import app.author.today.authortoday.FlipperReporter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.github.aakira.napier.Antilog
import io.github.aakira.napier.LogLevel
import java.util.concurrent.CancellationException

internal class DebugAntilog() : Antilog() {

    /**
     * Errors are reported to Flipper only once this has been assigned.
     */
    private lateinit var flipperReporter: FlipperReporter

    override fun performLog(priority: LogLevel, tag: String?, throwable: Throwable?, message: String?) {
        val msg = message ?: ""
        val log = tag ?: "ShelfApp"
        when (priority) {
            LogLevel.VERBOSE -> Log.v(log, msg)
            LogLevel.DEBUG -> Log.d(log, msg)
            LogLevel.INFO -> Log.i(log, msg, throwable)
            LogLevel.WARNING -> Log.w(log, msg, throwable)
            LogLevel.ASSERT -> Log.w(log, msg, throwable)
            LogLevel.ERROR -> {
                Log.e(log, msg, throwable)
                // A CancellationException is only written to logcat, while any other throwable is
                // recorded as a non-fatal exception. With no throwable, the message text is logged
                // to Crashlytics and wrapped in an Exception for Flipper.
                if (throwable != null && throwable !is CancellationException) {
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                    if (::flipperReporter.isInitialized) flipperReporter.report(throwable)
                }
                if (throwable == null) {
                    FirebaseCrashlytics.getInstance().log(msg)
                    if (::flipperReporter.isInitialized) flipperReporter.report(Exception(msg))
                }
            }
        }
    }
}
