/*
 * Builds a new AuthorTodayModeManagerImpl over two preference stores for every read and write. One
 * store is the per-account "reader_theme" store for a FakeAccount, and the other is the app-wide
 * "app_theme" store. Because each call uses a fresh manager, any value read back must come from
 * the preferences and not from a field of one instance. The test checks the defaults, then writes
 * Dark and reads it back.
 */
package app.author.today.profile

import app.author.today.core.build_config.BuildConfigData
import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.hide_use_cases_impl.FakeAccount
import app.author.today.profile.mode_manager.AuthorTodayModeManager.UiMode
import app.author.today.profile.mode_manager.AuthorTodayModeManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app's light, dark or system mode is kept in the preferences and read back by a new manager.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ModeManagerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val build = BuildConfigData(1, "1")

    /**
     * Each call builds a new instance over the same named preferences.
     */
    private fun manager() = AuthorTodayModeManagerImpl(
        UserSharedPreferencesDelegate(FakeAccount(), context, build, "reader_theme"),
        SharedPreferencesDelegate(context, build, "app_theme"),
    )

    @Test
    fun chosenModeIsKeptAndMarksTheThemeAsSaved() {
        // Before anything is written, the mode is System and the saved flag is false.
        assertEquals(UiMode.System, manager().uiMode)
        assertEquals(false, manager().isThemeWasSaved)

        // Written through one instance and read through the later ones.
        manager().uiMode = UiMode.Dark

        assertEquals(UiMode.Dark, manager().uiMode)
        assertEquals(true, manager().isThemeWasSaved)
        // fromName matches the upper-case name "LIGHT" to Light; System is passed as the second
        // argument.
        assertEquals(UiMode.Light, UiMode.fromName("LIGHT", UiMode.System))
    }
}
