/*
 * Stores when enums were last loaded, schedules background enum updates and reads update settings
 * from a remote config JSON string. scheduleUpdate enqueues the worker and stamps the current
 * instant, which getLastUpdated later reads back from shared preferences.
 */
package app.author.today.enum_use_cases_impl.data

import androidx.work.multiprocess.RemoteWorkManager

import app.author.today.core.extensions.now
import app.author.today.core_remote_config.GetRemoteConfigString
import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.enum_use_cases_impl.data.model.EnumsUpdateSettingsRemote
import app.author.today.enum_use_cases_impl.entity.EnumsUpdateSettingsEntity

import com.google.gson.Gson

import io.github.aakira.napier.Napier

import kotlinx.datetime.Instant

class UpdateEnumsRepositoryImpl(
    private val getRemoteConfigString: GetRemoteConfigString,
    sharedPrefs: SharedPreferencesDelegate,
    private val gson: Gson,
    private val workManager: RemoteWorkManager
) : UpdateEnumsRepository {

    // Epoch milliseconds of the last enums load, -1 when unknown
    private var _lastLoadEnumsDate by sharedPrefs.LongFieldDelegate("lastLoadEnumsDate", -1L)

    override fun getLastUpdated(): Instant? {
        // Any stored value of 0 or below, including the -1 default, reads as never loaded and
        // yields null; 5000 becomes the instant five seconds after epoch.
        return _lastLoadEnumsDate.takeIf { it > 0 }?.let { Instant.fromEpochMilliseconds(it) }
    }

    override fun scheduleUpdate(delayMinutes: Long) {
        UpdateEnumsWorker.schedule(workManager, delayMinutes)
        // The stamp marks when work was enqueued, not when the worker finished loading.
        saveLastLoadEnumsInstant(now())
    }

    override suspend fun getEnumUpdateSettings(): EnumsUpdateSettingsEntity? {
        // A failed fetch or malformed JSON is logged and yields null instead of throwing.
        return runCatching {
            // toEntity runs only on a successful parse.
            gson.fromJson(getRemoteConfigString(), EnumsUpdateSettingsRemote::class.java)
        }.onFailure {
            Napier.e("", it)
        }.getOrNull()?.toEntity()
    }

    fun saveLastLoadEnumsInstant(value: Instant?) {
        // Null stores -1, which getLastUpdated reports as null.
        _lastLoadEnumsDate = value?.toEpochMilliseconds() ?: -1L
    }

    companion object
}
