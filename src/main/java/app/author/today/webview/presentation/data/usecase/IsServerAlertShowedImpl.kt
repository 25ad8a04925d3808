/*
 * Remembers the last server alert text in SharedPreferences, so a message counts as new only when
 * it differs from the one stored before it.
 */
package app.author.today.webview.presentation.data.usecase

import android.content.SharedPreferences
import app.author.today.webview.presentation.contract.use_cases.IsServerAlertShowed

class IsServerAlertShowedImpl(
    private val prefs: SharedPreferences
) : IsServerAlertShowed {
    companion object {
        private const val ALERT_MESSAGE_KEY = "app.author.today.ALERT_MESSAGE_KEY"
    }

    override suspend fun consumeServerAlert(message: String): Boolean {
        return if (message == prefs.getString(ALERT_MESSAGE_KEY, null)) {
            true
        } else {
            // A new message replaces the stored one; apply writes asynchronously.
            prefs.edit()
                .putString(ALERT_MESSAGE_KEY, message)
                .apply()
            false
        }
    }
}
