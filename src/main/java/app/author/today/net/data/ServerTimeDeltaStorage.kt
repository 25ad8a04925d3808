/*
 * Persists one Long delta in shared preferences under a fixed key, with 0 as its default value.
 */
package app.author.today.net.data

import app.author.today.core_shared_preferences.SharedPreferencesDelegate

class ServerTimeDeltaStorage(
    prefs: SharedPreferencesDelegate
) {
    var delta by prefs.LongFieldDelegate(
        DELTA_KEY,
        0L
    )

    companion object {
        private const val DELTA_KEY = "app.author.today.server_time_delta"
    }
}
