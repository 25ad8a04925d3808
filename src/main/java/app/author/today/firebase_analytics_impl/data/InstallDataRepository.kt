/*
 * Stores a timestamp in preferences under the key "InstallDate" and works out an install date from
 * it, the clock and the app data directory's modification time. The stored value stays at -1 until
 * refreshUpdateDate runs, and getInstallDate ignores it until then.
 */
package app.author.today.firebase_analytics_impl.data

import android.content.Context
import app.author.today.core.extensions.now
import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import java.io.File
import kotlinx.datetime.Instant
import kotlin.math.min

class InstallDataRepository(
    prefs: SharedPreferencesDelegate,
    private val context: Context,
) {
    /**
     * Epoch millis. The default of -1 means nothing is stored yet, which the > 0 filter in
     * getInstallDate drops.
     */
    private var updateDate: Long by prefs.LongFieldDelegate("InstallDate", -1L)

    // The earliest of the stored date (if set), the current time and the data directory's modification time
    fun getInstallDate(): Instant {
        val bestInstallDate = listOfNotNull(
            updateDate.takeIf { it > 0 },
            now().toEpochMilliseconds(),
            File(context.applicationInfo.dataDir).lastModified(),
        )
        // The current time is always in the list, so min() never sees an empty list. Example:
        // stored 1000, now 5000 and directory 3000 give 1000.
        return Instant.fromEpochMilliseconds(bestInstallDate.min())
    }

    fun getUpdateDate2(): Long {
        return updateDate
    }

    fun refreshUpdateDate() {
        // Taking min with now keeps a directory time that lies in the future from being stored.
        val currentDate = min(
            File(context.applicationInfo.dataDir).lastModified(),
            now().toEpochMilliseconds()
        )
        updateDate = currentDate
    }

    companion object
}
