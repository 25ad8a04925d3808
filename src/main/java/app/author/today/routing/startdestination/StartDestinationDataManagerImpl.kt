/*
 * Keeps the last work id in SharedPreferences, per account user id, and mirrors each saved value
 * into a replaying shared flow. The flow is seeded from storage at construction. Both reads and
 * writes log exceptions instead of throwing, and reads fall back to -1.
 */
package app.author.today.routing.startdestination

import android.content.SharedPreferences
import androidx.core.content.edit
import app.author.today.net.data.auth.AtAccountManager
import io.github.aakira.napier.Napier
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class StartDestinationDataManagerImpl(
    private val accountManager: AtAccountManager,
    private val prefs: SharedPreferences,
) : StartDestinationDataManager {

    companion object {
        /**
         * User 42 maps to "prefs_last_work_id_42", so each account keeps its own value.
         */
        private fun keyFor(userId: Int) =
            "prefs_last_work_id_$userId"
    }

    /**
     * With replay 1 and DROP_OLDEST, tryEmit cannot fail and only the latest id is kept.
     */
    private val mutableFlow = MutableSharedFlow<Int>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    ).apply {
        tryEmit(getWorkId())
    }
    private val flow: Flow<Int> = mutableFlow

    override fun saveWorkId(workId: Int) {
        try {
            prefs.edit {
                putInt(keyFor(accountManager.userId), workId)
            }
            // Skipped if the write throws.
            mutableFlow.tryEmit(workId)
        } catch (e: Exception) {
            Napier.e("", e)
        }
    }

    override fun getWorkId(): Int {
        return try {
            // -1 means nothing is stored for this user.
            prefs.getInt(keyFor(accountManager.userId), -1)
        } catch (e: Exception) {
            Napier.e("", e)
            -1
        }
    }
}
