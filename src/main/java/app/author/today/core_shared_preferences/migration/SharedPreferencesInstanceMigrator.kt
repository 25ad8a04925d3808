/*
 * Brings one SharedPreferences file from its stored version up to the app version by applying
 * version-keyed steps in ascending order. The stored version is read once at construction and
 * defaults to 17000. start compares it with the current version, runs each pending step through
 * migrateWithRetries, and uses the returned code to continue, stop or wipe the file. Each
 * successful step commits its own version, so progress survives a later failure. An optional
 * listener, set before start, receives range and step events.
 */
package app.author.today.core_shared_preferences.migration

import android.content.Context
import android.content.SharedPreferences
import androidx.collection.SparseArrayCompat
import io.github.aakira.napier.Napier
import org.json.JSONException
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class SharedPreferencesInstanceMigrator(
    private val sharedPreferences: SharedPreferences,
    private val context: Context,
    private val migrations: SparseArrayCompat<Migration>,
    private val currentAppVersion: Int
) {
    /**
     * One migration step: apply may throw, and getFailureStrategy maps the exception to the code
     * that decides what happens next.
     */
    abstract class Migration {
        @Throws(JSONException::class)
        abstract fun apply(migrator: SharedPreferencesInstanceMigrator, prefs: SharedPreferences, context: Context)

        /**
         * Strategy after a failed step: 1 retries the step, 2 stops the sequence,
         * 3 resets the preferences to the initial state.
         */
        open fun getFailureStrategy(exception: Exception): Int = 3
    }

    /**
     * Every callback defaults to a no-op, so a listener overrides only what it needs.
     */
    abstract class MigrationListener {
        open fun onRangeStarted(versionFrom: Int, versionTo: Int) {}
        open fun onMigrationFinished(versionTo: Int) {}
        open fun onRangeFinished(versionFrom: Int, versionTo: Int) {}
        open fun onStepStarted(versionTo: Int) {}
        open fun onStepFinished(versionTo: Int) {}
        open fun onStepFailed(versionTo: Int, exception: Exception) {}
    }

    companion object {
        @Retention(AnnotationRetention.RUNTIME)
        annotation class ResolutionStrategy
    }

    /**
     * The value is read once here, so the writes made during start do not change the range start
     * that the listener is given.
     */
    private val storedVersion: Int = sharedPreferences.getInt("app.author.today.preferences_version", 17000)
    private var listener: MigrationListener? = null

    private fun onRangeStarted(versionFrom: Int, versionTo: Int) {
        listener?.onRangeStarted(versionFrom, versionTo)
    }

    private fun onMigrationFinished(versionTo: Int) {
        listener?.onMigrationFinished(versionTo)
    }

    private fun onRangeFinished(versionFrom: Int, versionTo: Int) {
        listener?.onRangeFinished(versionFrom, versionTo)
    }

    private fun onStepStarted(versionTo: Int) {
        listener?.onStepStarted(versionTo)
    }

    @Suppress("DEPRECATION")
    private fun migrateWithRetries(versionTo: Int, migration: Migration, tryCounter: Int = 3): Int {
        return try {
            migration.apply(this, sharedPreferences, context)
            // commit writes synchronously, so the stored version reflects this step before the
            // next step starts.
            sharedPreferences.edit().putInt("app.author.today.preferences_version", versionTo).commit()
            onMigrationFinished(versionTo)
            0
        } catch (exception: Exception) {
            listener?.onStepFailed(versionTo, exception)
            Napier.e("", MigrationException("Error on migration to version $versionTo", exception))
            val migrationFailureStrategy = migration.getFailureStrategy(exception)
            val retryCountdown = tryCounter - 1
            // Running out of attempts overrides whatever strategy the step returns and forces a
            // reset.
            when {
                retryCountdown == 0 -> 3
                migrationFailureStrategy == 1 -> migrateWithRetries(
                    versionTo,
                    migration,
                    retryCountdown
                )
                else -> migrationFailureStrategy
            }
        }
    }

    /**
     * Clears every key and stamps the current version, so a later instance sees nothing to
     * migrate; apply writes asynchronously, unlike the commits in the step path.
     */
    @Suppress("DEPRECATION")
    fun resetPreferences() {
        sharedPreferences.edit().let { editor ->
            editor.clear().putInt("app.author.today.preferences_version", currentAppVersion).apply()
        }
    }

    fun setListener(listener: MigrationListener?) {
        this.listener = listener
    }

    /**
     * Nothing runs when the versions match; any other stored value, higher or lower, starts a run.
     */
    fun start() {
        if (storedVersion == currentAppVersion) return
        // Fires before any step runs; the coordinator uses it as a "migration started" signal.
        onRangeStarted(storedVersion, currentAppVersion)
        (0 until migrations.size())
            .map { migrations.keyAt(it) }
            .mapNotNull { key -> migrations.get(key)?.let { key to it } }
            .filter { it.first > storedVersion }
            .sortedBy { it.first }
            .forEach { (index, migration) ->
                onStepStarted(index)
                // Keys at or below the stored version were filtered out above: for example, a
                // stored 17013 with the global table runs 17014 and then 17021.
                val migrationFailureStrategy = migrateWithRetries(index, migration)
                // 2 stops the sequence, 3 also resets the preferences; any other code goes on
                when (migrationFailureStrategy) {
                    // Stops with the file at the last committed step version, and onRangeFinished
                    // is not called.
                    2 -> {
                        listener?.onStepFinished(index)
                        return
                    }
                    // Wipes the file after a failure the step could not recover from, which leaves
                    // it at the current version.
                    3 -> {
                        listener?.onStepFinished(index)
                        resetPreferences()
                        return
                    }
                }
            }
        // Reached only when no step stopped the run; it stamps the current version even if no key
        // was higher than the stored one.
        sharedPreferences.edit().putInt("app.author.today.preferences_version", currentAppVersion).commit()
        onRangeFinished(storedVersion, currentAppVersion)
    }
}
