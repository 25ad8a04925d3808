/*
 * Finds the app's preference files on disk and runs version migrations for every file whose name
 * matches a pattern in the given list. File names come from the shared_prefs folder under the app
 * files path, without their extension. Each match is opened in private mode and handed to a new
 * SharedPreferencesInstanceMigrator with that pattern's table. A listener on each migrator records
 * whether any run started, and the callback then hears either that nothing matched or that
 * something was migrated.
 */
package app.author.today.core_shared_preferences.migration

import android.content.Context
import androidx.collection.SparseArrayCompat
import app.author.today.core_common_api.GetAppFilesPath
import io.github.aakira.napier.Napier
import java.io.File

class SharedPreferencesMigrationCoordinator(
    private val context: Context,
    private val getAppFilesPath: GetAppFilesPath,
    private val currentAppVersion: Int,
    private val migrations: List<Pair<PrefsMatcher, SparseArrayCompat<SharedPreferencesInstanceMigrator.Migration>>>,
    private val callback: Callback? = null
) {
    abstract class Callback {

        /**
         * Вызывается, когда не было обнаружено файлов,
         * подходящих под паттерны [PrefsMatcher] для
         * запуска миграции [SharedPreferencesInstanceMigrator.Migration].
         */
        open fun onNothingToMigrate() {}

        open fun onMigrated() {}
    }

    fun runMigrations() {
        try {
            // When the folder is missing, listFiles returns null, which becomes an empty list and
            // ends in onNothingToMigrate.
            val prefsFiles = File(getAppFilesPath.invoke(), "shared_prefs")
                .listFiles()
                ?.map { it.nameWithoutExtension }
                ?: listOf()
            // A matched file counts as detected even if its version is already current, so neither
            // callback fires when every match is up to date.
            var migrationsWereDetected = false
            var onMigrated = false
            for ((matcher, instanceMigrations) in migrations) {
                val matchedPrefs = matcher.filterPrefsFiles(prefsFiles)
                if (matchedPrefs.isNotEmpty()) {
                    migrationsWereDetected = true
                    for (instancePrefName in matchedPrefs) {
                        context.getSharedPreferences(instancePrefName, Context.MODE_PRIVATE).let { instancePrefs ->
                            SharedPreferencesInstanceMigrator(instancePrefs, context, instanceMigrations, currentAppVersion).apply {
                                // The flag is set only when a stored version differed from the
                                // current one, because that is the only case in which start
                                // reports a range.
                                setListener(object : SharedPreferencesInstanceMigrator.MigrationListener() {
                                    override fun onRangeStarted(versionFrom: Int, versionTo: Int) {
                                        onMigrated = true
                                    }
                                })
                            }.start()
                        }
                    }
                }
            }
            if (!migrationsWereDetected) {
                callback?.onNothingToMigrate()
            }
            if (onMigrated) {
                callback?.onMigrated()
            }
        } catch (exception: Exception) {
            // Any exception thrown while scanning or migrating ends the run here, which skips the
            // remaining files and both callbacks.
            @Suppress("DEPRECATION")
            Napier.e("", MigrationException("Ошибка в работе механизма миграции SharedPreferences", exception))
        }
    }
}
