/*
 * Keeps an in-memory copy of the signed-in user's profile, read from the local profile table and
 * combined with the stored web-push flag. refreshProfile reads the row under a mutex. If no row is
 * found, it runs a rate-limited sync and reads again, throwing ProfileNotSyncException if the row
 * is still missing. observeProfile refreshes on each login-state emission, then follows database
 * changes for the current user. getProfile returns the last cached value without any I/O.
 */
package app.author.today.profile.data.impl

import android.database.sqlite.SQLiteException

import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.profile.Profile
import app.author.today.db.databases.profile.dao.ProfileDao
import app.author.today.db.databases.profile.prefs.WebPushEnabledDao
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.profile.R
import app.author.today.profile.data.ProfileManager
import app.author.today.profile.data.converters.toProfile
import app.author.today.profile.data.exception.ProfileNotSyncException
import app.author.today.sync.sync.helpers.profile.adapter.ProfileSyncAdapterFactory

import io.github.aakira.napier.Napier

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex

internal class ProfileManagerImpl(
    private val dao: ProfileDao,
    private val accountManager: AtAccountManager,
    private val webPushEnabledDao: WebPushEnabledDao,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor,
    private val messageManagerHolder: MessageManagerHolder,
    private val resourceProvider: ResourceProvider,
) : ProfileManager {

    /**
     * Cached result of the last refresh; null when logged out or before any refresh has run.
     */
    private var profile: Profile? = null

    override fun getProfile(): Profile? = profile

    private val mutex = Mutex()

    /**
     * Sync errors are logged and swallowed, so a failure shows up only when the reread still finds
     * no row.
     */
    private suspend fun trySync() {
        runCatching {
            tooManyRequestsExecutor.execute(false) {
                val userId = accountManager.userId
                val adapter = ProfileSyncAdapterFactory.createAdapter(tooManyRequestsExecutor)
                // Syncs only the current user's own id.
                adapter.sync(userId, listOf(userId))
            }
        }.onFailure {
            Napier.e("", it)
        }
    }

    override suspend fun refreshProfile(): Profile? {
        val userId = accountManager.userId
        // Logged-out users clear the cache without touching the database or the lock.
        if (!accountManager.isLoggedIn) {
            profile = null
            return null
        }
        // Held across the read, the optional sync and the reread, so concurrent refreshes run one
        // at a time.
        mutex.lock()
        (runCatching {
            dao.getByUserId(userId)
        }.onFailure {
            mutex.unlock()
            // Only database errors post a user-visible message; every failure is logged and then
            // handled like a missing row.
            if (it is SQLiteException) {
                messageManagerHolder.postMessage(resourceProvider.getString(R.string.error_occurred), true)
            }
            Napier.e("", it)
        }.getOrNull()
            ?: run {
                // Nothing stored locally yet: sync the profile and read it again
                trySync()
                runCatching { dao.getByUserId(userId) }.getOrNull()
            }
            ?: run {
                // Wrapped in runCatching because the failure branch may already have released the
                // lock, and unlocking an unlocked Mutex throws.
                runCatching { mutex.unlock() }
                throw ProfileNotSyncException()
            })
            .let {
                runCatching { mutex.unlock() }
                val webPushEnabled = webPushEnabledDao.webPushEnabled
                profile = it.toProfile(webPushEnabled)
                return profile
            }
    }

    /**
     * flatMapLatest cancels the previous inner flow on each new login-state value, so only the
     * newest user's row is observed.
     */
    override fun observeProfile(): Flow<Profile?> = accountManager.loggedInFlow.flatMapLatest {
            try {
                profile = refreshProfile()
            } catch (e: ProfileNotSyncException) {
                // The profile is not synced yet; keep observing the database anyway
            }
            // Later emissions come straight from the DAO and are not written into the cached
            // profile field.
            dao.observeByUserId(accountManager.userId)
                .map { it?.toProfile(webPushEnabledDao.webPushEnabled) }
        }
}
