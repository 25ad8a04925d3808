/*
 * Covers the push settings use cases over NotificationSettingsRepositoryImpl, backed by an
 * in-memory Manager and a MessagingRepository proxy that returns null from every call. It also
 * opens the push settings screen under Robolectric. screenKoin starts Koin with a profile built
 * from manager.stored, so a test sets the stored settings before calling it. The screen tests open
 * PushSettingsActivity, run the main looper, and read the fragment's views. Each screen test ends
 * by unloading pushSettingsFeatureModule, which screenKoin does not list, and stopping Koin so the
 * next test can start it again.
 */
package app.author.today.pushsettings

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Application
import app.author.today.screenBasics
import app.author.today.core_shared_entities.entity.UserRoles
import app.author.today.core_shared_entities.entity.profile.NotificationSettings
import app.author.today.messaging_api.data.repository.MessagingRepository
import app.author.today.profile.data.NotificationSettingsManager
import app.author.today.pushsettings.data.repository.NotificationSettingsRepositoryImpl
import app.author.today.pushsettings.domain.NotificationsElements
import app.author.today.pushsettings.domain.use_cases.CheckNotificationsPermissionImpl
import app.author.today.pushsettings.domain.use_cases.GetNotificationSettingsImpl
import app.author.today.pushsettings.domain.use_cases.GetNotificationsElementsAvailabilityImpl
import app.author.today.pushsettings.domain.use_cases.SaveNotificationSettingsImpl
import android.os.Looper
import app.author.today.core.R as CoreR
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.core_common_api.CheckGoogleServices
import app.author.today.core_common_api.CheckHuaweiServices
import app.author.today.core_shared_entities.entity.profile.Profile
import app.author.today.core_shared_entities.entity.profile.UserSex
import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset
import app.author.today.net.defaultNetErrorHandlerQualifier
import app.author.today.profile.data.ProfileManager
import app.author.today.pushsettings.databinding.FragmentPushSettingsBinding
import app.author.today.pushsettings.presentation.view.activity.PushSettingsActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.context.unloadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import java.lang.reflect.Proxy
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Push settings: saved and read back whole through the settings manager, the permission check, the elements each role sees. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushSettingsTest {

    /**
     * An in-memory NotificationSettingsManager; the screen tests read its stored field to see what
     * the screen saved.
     */
    private class Manager : NotificationSettingsManager {
        /**
         * Starts at the default settings and is replaced whole on every save.
         */
        var stored = NotificationSettings()
        /** Loading never ends: the screen stays at its spinner. */
        var loading = false
        override suspend fun saveSettings(newSettings: NotificationSettings) { stored = newSettings }
        /**
         * While loading is set, awaitCancellation suspends until the calling coroutine is
         * cancelled; otherwise the last stored settings are returned.
         */
        override suspend fun loadSettings() = if (loading) awaitCancellation() else stored
    }

    private val manager = Manager()
    /**
     * Every method call on this proxy returns null, whatever the method.
     */
    private val messaging = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MessagingRepository::class.java)) { _, _, _ -> null } as MessagingRepository
    /**
     * The permission test changes this application's granted permissions, and the check reads them
     * through the repository.
     */
    private val repository = NotificationSettingsRepositoryImpl(manager, messaging, RuntimeEnvironment.getApplication())

    @Test
    fun settingsAreSavedAndReadBackWhole() = runBlocking {
        // Only these two flags differ from the defaults.
        val changed = NotificationSettings(bellNewWorks = true, webPushEnabled = true)
        SaveNotificationSettingsImpl(repository).saveSettings(changed)
        // The save goes through the use case and repository down to the manager unchanged.
        assertEquals(changed, manager.stored)
        // The read comes back through the repository from manager.stored.
        assertEquals(changed, GetNotificationSettingsImpl(repository).getSettings())
    }

    @Test
    fun permissionIsCheckedOnNewerSystems() {
        // The use case is invoked as a function, and each call reads the current permission state.
        val check = CheckNotificationsPermissionImpl(repository)
        // Denying and then granting on the same application flips the result from false to true.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(POST_NOTIFICATIONS)
        assertFalse(check())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(POST_NOTIFICATIONS)
        assertTrue(check())
    }

    @Test
    fun purchasesAreOfferedOnlyToCommercialUsers() {
        val availability = GetNotificationsElementsAvailabilityImpl()
        // With no roles, the purchases element is left out.
        assertFalse(NotificationsElements.WEB_PUSH_WORK_PURCHASES in availability.getAvailableElements(emptySet()))
        // With the COMMERCIAL role, every element is offered.
        assertEquals(NotificationsElements.values().toSet(), availability.getAvailableElements(setOf(UserRoles.COMMERCIAL)))
    }

    /** Koin as the app has it for the push settings screen, for a user whose stored settings are [manager]'s. */
    private fun screenKoin(app: Application) {
        // Positional Profile arguments; the notification settings position takes manager.stored as
        // it is at this moment, which is why tests set it before calling screenKoin.
        val user = Profile(
            7, "user", "User", "", "", "", "", UserSex.None, emptyList(), null, null, WorkPreferencesPreset.All,
            emptyList(), emptyList(), false, false, false, "", null, true, false, false,
            manager.stored, false, 0, false,
        )
        startKoin {
            modules(module {
                screenBasics(AndroidResourceProvider(app))
                // The default network error qualifier is bound to a plain ExceptionMessageHandler.
                single(defaultNetErrorHandlerQualifier) { ExceptionMessageHandler(get()) }
                single<ProfileManager> {
                    object : ProfileManager {
                        override suspend fun refreshProfile(): Profile? = user
                        override fun observeProfile(): Flow<Profile?> = flowOf(user)
                        override fun getProfile(): Profile = user
                    }
                }
                // Google services are reported present and Huawei services absent.
                single<CheckGoogleServices> { object : CheckGoogleServices { override fun invoke() = true } }
                single<CheckHuaweiServices> { object : CheckHuaweiServices { override fun invoke() = false } }
                // The same Manager instance, so the screen's loads and saves go to manager.stored.
                single<NotificationSettingsManager> { manager }
                single { messaging }
                single<android.content.Context> { app }
            })
        }
    }

    /** The screen, opened as the app opens it, shows the stored settings and sends the user's change when left. */
    @Test
    fun screenShowsTheSettingsAndSavesTheChangeOnLeaving() {
        val app = RuntimeEnvironment.getApplication()
        // The notification permission is granted before the screen opens.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        // With bellNewWorks on and bellNewWorksInSeries off, the two checkboxes start in different
        // states.
        manager.stored = NotificationSettings(bellNewWorks = true)
        screenKoin(app)
        try {
            // setup drives the activity through create, start and resume.
            val controller = Robolectric.buildActivity(PushSettingsActivity::class.java, PushSettingsActivity.Screen().createIntent(app)).setup()
            // Runs the main-thread work posted during start-up so the loaded settings reach the
            // checkboxes before they are read.
            shadowOf(Looper.getMainLooper()).idle()
            val screen = FragmentPushSettingsBinding.bind(
                controller.get().supportFragmentManager.findFragmentById(CoreR.id.container)!!.requireView()
            )
            // The first checkbox shows bellNewWorks and the second shows bellNewWorksInSeries.
            assertTrue(screen.systemBlock.firstCheckBox.isChecked)
            assertFalse(screen.systemBlock.secondCheckBox.isChecked)

            screen.systemBlock.secondCheckBox.performClick()
            // Pausing is the leaving step that makes the screen save.
            controller.pause()
            // The save can finish off the test thread, so the test polls every 10 ms for up to
            // 5000 ms until the new flag appears.
            val deadline = System.currentTimeMillis() + 5000
            while (!manager.stored.bellNewWorksInSeries && System.currentTimeMillis() < deadline) Thread.sleep(10)
            // Comparing the whole object shows that only the clicked flag changed.
            assertEquals(NotificationSettings(bellNewWorks = true, bellNewWorksInSeries = true), manager.stored)
        } finally {
            unloadKoinModules(pushSettingsFeatureModule)
            stopKoin()
        }
    }

    /** Leaving the screen while the settings are still loading leaves the stored settings as they were. */
    @Test
    fun leavingWhileLoadingKeepsTheStoredSettings() {
        val app = RuntimeEnvironment.getApplication()
        manager.stored = NotificationSettings(bellNewWorks = true)
        // loadSettings now never returns, so the screen has no loaded settings when it is left.
        manager.loading = true
        screenKoin(app)
        try {
            val controller = Robolectric.buildActivity(PushSettingsActivity::class.java, PushSettingsActivity.Screen().createIntent(app)).setup()
            shadowOf(Looper.getMainLooper()).idle()
            // Leaves the screen while the load is still suspended.
            controller.pause()
            // Gives any save started by the pause 500 ms to land before the check.
            Thread.sleep(500)
            // The stored settings are unchanged, so nothing overwrote them on leaving.
            assertEquals(NotificationSettings(bellNewWorks = true), manager.stored)
        } finally {
            unloadKoinModules(pushSettingsFeatureModule)
            stopKoin()
        }
    }
}
