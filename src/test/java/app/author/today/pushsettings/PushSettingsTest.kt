package app.author.today.pushsettings

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Application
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
import java.lang.reflect.Proxy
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

    private class Manager : NotificationSettingsManager {
        var stored = NotificationSettings()
        override suspend fun saveSettings(newSettings: NotificationSettings) { stored = newSettings }
        override suspend fun loadSettings() = stored
    }

    private val manager = Manager()
    private val messaging = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MessagingRepository::class.java)) { _, _, _ -> null } as MessagingRepository
    private val repository = NotificationSettingsRepositoryImpl(manager, messaging, RuntimeEnvironment.getApplication())

    @Test
    fun settingsAreSavedAndReadBackWhole() = runBlocking {
        val changed = NotificationSettings(bellNewWorks = true, webPushEnabled = true)
        SaveNotificationSettingsImpl(repository).saveSettings(changed)
        assertEquals(changed, manager.stored)
        assertEquals(changed, GetNotificationSettingsImpl(repository).getSettings())
    }

    @Test
    fun permissionIsCheckedOnNewerSystems() {
        val check = CheckNotificationsPermissionImpl(repository)
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(POST_NOTIFICATIONS)
        assertFalse(check())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(POST_NOTIFICATIONS)
        assertTrue(check())
    }

    @Test
    fun purchasesAreOfferedOnlyToCommercialUsers() {
        val availability = GetNotificationsElementsAvailabilityImpl()
        assertFalse(NotificationsElements.WEB_PUSH_WORK_PURCHASES in availability.getAvailableElements(emptySet()))
        assertEquals(NotificationsElements.values().toSet(), availability.getAvailableElements(setOf(UserRoles.COMMERCIAL)))
    }
}
