/*
 * Release log sink that accepts only the ERROR level and sends each error to Crashlytics and to
 * the injected FlipperReporter. On construction it starts a coroutine that keeps the Crashlytics
 * user id, username and email in step with the current profile. When the profile becomes null, it
 * clears these to empty values.
 */
package app.author.today.authortoday.timber

import app.author.today.authortoday.FlipperReporter
import app.author.today.profile.data.ProfileManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.github.aakira.napier.Antilog
import io.github.aakira.napier.LogLevel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReleaseAntilog(
    profileManager: ProfileManager,
    private val flipperReporter: FlipperReporter
) : Antilog() {
    init {
        CoroutineScope(Dispatchers.Default).launch {
            profileManager.observeProfile().collect { user ->
                FirebaseCrashlytics.getInstance().apply {
                    if (user != null) {
                        setUserId(user.id.toString())
                        setCustomKey("username", user.userName)
                        setCustomKey("email", user.email)
                    } else {
                        setUserId("")
                        setCustomKey("username", "")
                        setCustomKey("email", "")
                    }
                }
            }
        }
    }

    override fun isEnable(priority: LogLevel, tag: String?): Boolean =
        when (priority) {
            LogLevel.ERROR -> true
            else -> false
        }

    override fun performLog(priority: LogLevel, tag: String?, throwable: Throwable?, message: String?) {
        val msg = message ?: ""
        // A null throwable and a CancellationException both take the else branch. The message text
        // is logged and a new Exception built from it is reported, so a cancellation is reported
        // only through its message.
        if (throwable != null && throwable !is CancellationException) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
            flipperReporter.report(throwable)
        } else {
            FirebaseCrashlytics.getInstance().log(msg)
            flipperReporter.report(Exception(msg))
        }
    }
}
