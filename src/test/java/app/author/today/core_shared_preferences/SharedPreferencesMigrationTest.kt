/*
 * Checks how shared preferences files are migrated at start-up. runStartUpMigrations builds a
 * coordinator over the app's data directory, with target version 17060 and the app's migration
 * list, and runs it. Each test seeds some files, runs the coordinator, then reads the files back.
 * A file records its version as an int under the version key, and a file already stamped with the
 * target is expected to stay untouched. The last test drives one instance migrator directly, with
 * a single step, to check the order in which its listener hears events.
 */
package app.author.today.core_shared_preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.collection.SparseArrayCompat
import app.author.today.core_common_api.GetAppFilesPath
import app.author.today.core_shared_preferences.migration.SharedPreferencesInstanceMigrator
import app.author.today.core_shared_preferences.migration.SharedPreferencesMigrationCoordinator
import app.author.today.core_shared_preferences.migration.getMigrations
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SharedPreferencesMigrationTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Key under which each migrated file records the version it was brought to.
     */
    private val version = "app.author.today.preferences_version"

    private fun prefs(name: String) = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * 17060 is the version every file is brought up to. The files-path object answers with the
     * app's data directory.
     */
    private fun runStartUpMigrations(callback: SharedPreferencesMigrationCoordinator.Callback) =
        SharedPreferencesMigrationCoordinator(
            context,
            object : GetAppFilesPath { override fun invoke() = File(context.applicationInfo.dataDir) },
            17060,
            getMigrations(),
            callback,
        ).runMigrations()

    @Test
    fun oldFilesAreMovedToTheirNewPlacesAndStampedWithTheAppVersion() {
        // The global file holds keys that belong in other files, one of them prefixed with user id
        // 42, plus one unrelated key that must stay.
        prefs("READER_SCOPE").edit()
            .putString("app.author.today.messaging.fcm.TOKEN", "fcm-token")
            .putString("APP_MODE_KEY", "dark")
            .putBoolean("42_READER_MODE_KEY", true)
            .putString("unrelated", "kept")
            .commit()
        prefs("42_Home_Cache").edit().putString("CACHED_WITH_PREFERENCES", "{}").putString("other", "kept").commit()
        prefs("42_Main_Education").edit().putBoolean("need_show_home_education", false).commit()
        var migrated = 0

        // Only onMigrated is overridden, and it is expected to fire once for the whole run, not
        // once per file.
        runStartUpMigrations(object : SharedPreferencesMigrationCoordinator.Callback() {
            override fun onMigrated() { migrated++ }
        })

        assertEquals(1, migrated)
        val global = prefs("READER_SCOPE")
        // Moved keys are removed from their source, so only the unrelated key and the version
        // stamp remain.
        assertEquals(setOf("unrelated", version), global.all.keys)
        assertEquals("fcm-token", prefs("PushNotifications").getString("app.author.today.messaging.fcm.TOKEN", null))
        assertEquals("dark", prefs("Theme").getString("APP_MODE_KEY", null))
        // The user-id prefix moves from the key into the file name: 42_READER_MODE_KEY becomes
        // READER_MODE_KEY in the file 42_Theme.
        assertTrue(prefs("42_Theme").getBoolean("READER_MODE_KEY", false))
        // The cached payload is dropped, while the other keys of the same file stay.
        assertFalse(prefs("42_Home_Cache").contains("CACHED_WITH_PREFERENCES"))
        assertTrue(prefs("42_Home_Cache").contains("other"))
        // The education flag was stored as false and reads back as true after migration.
        assertTrue(prefs("42_Main_Education").getBoolean("need_show_home_education", false))
        // Each of the three seeded files is stamped with 17060. The file name serves as the
        // assertion message.
        listOf("READER_SCOPE", "42_Home_Cache", "42_Main_Education").forEach { assertEquals(it, 17060, prefs(it).getInt(version, 0)) }
    }

    @Test
    fun filesAlreadyAtTheAppVersionAreLeftAlone() {
        // The file is already stamped with 17060, so its cached payload, which the migration drops
        // in the first test, must survive.
        prefs("7_Home_Cache").edit().putInt(version, 17060).putString("CACHED_WITH_PREFERENCES", "{}").commit()
        var calls = 0

        runStartUpMigrations(object : SharedPreferencesMigrationCoordinator.Callback() {
            override fun onMigrated() { calls++ }
            override fun onNothingToMigrate() { calls++ }
        })

        // Neither onMigrated nor onNothingToMigrate fires when the only file is already current.
        assertEquals(0, calls)
        assertTrue(prefs("7_Home_Cache").contains("CACHED_WITH_PREFERENCES"))
    }

    @Test
    fun listenerHearsTheRangeStartBeforeTheStepsAndItsEndAfter() {
        val events = mutableListOf<String>()
        // A single step keyed by version 17001, which lies below the target 17060.
        val steps = SparseArrayCompat<SharedPreferencesInstanceMigrator.Migration>().apply {
            put(17001, object : SharedPreferencesInstanceMigrator.Migration() {
                override fun apply(migrator: SharedPreferencesInstanceMigrator, prefs: SharedPreferences, context: Context) { events += "step" }
            })
        }
        // The Order file is empty and has no version stamp. The step still runs, between the range
        // start and end events.
        SharedPreferencesInstanceMigrator(prefs("Order"), context, steps, 17060).apply {
            setListener(object : SharedPreferencesInstanceMigrator.MigrationListener() {
                override fun onRangeStarted(versionFrom: Int, versionTo: Int) { events += "started" }
                override fun onRangeFinished(versionFrom: Int, versionTo: Int) { events += "finished" }
            })
        }.start()

        assertEquals(listOf("started", "step", "finished"), events)
    }
}
