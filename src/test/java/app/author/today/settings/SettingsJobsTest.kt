package app.author.today.settings

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.author.today.StartApp
import app.author.today.StartRunner
import app.author.today.core.R as CoreR
import app.author.today.core.shared_data.ServiceAppDataRepository
import app.author.today.core.shared_data.ServiceAppDataRepository.ServerType
import app.author.today.feature_history_api.data.database.HistoryItemDao
import app.author.today.feature_history_api.data.model.HistoryItemDb
import app.author.today.hiddensettings.databinding.FragmentHiddenSettingsBinding
import app.author.today.hiddensettings.presentation.view.activity.HiddenSettingsActivity
import app.author.today.net.data.BaseApiUrl
import app.author.today.net.data.BaseSiteUrl
import app.author.today.main.presentation.drawer.NavigationDrawer
import app.author.today.net.data.auth.AuthorizationManager
import app.author.today.profile.data.ProfileManager
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.pushsettings.databinding.FragmentPushSettingsBinding
import app.author.today.pushsettings.presentation.view.activity.PushSettingsActivity
import app.author.today.settings.databinding.FragmentSettingsSyncBinding
import app.author.today.settings.domain.usecases.contract.GetAvailableUpdates
import app.author.today.settings_common.databinding.DialogThemePickerBinding
import app.author.today.settings_common.databinding.FragmentSettingsCommonBinding
import app.author.today.settings_navigator.databinding.FragmentSettingsNavigationBinding
import app.author.today.settings_navigator.presentation.view.fragment.SettingsNavigatorFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The first view of [cls] under this one, depth first. */
fun <T : View> View.find(cls: Class<T>): T? = when {
    cls.isInstance(this) -> cls.cast(this)
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(cls) }
    else -> null
}

inline fun <reified T> koinGet(): T = KoinContextHandler.get().get(T::class, null, null)

/** Runs [block] off the main thread, as the app's screens do, while the main looper turns; its result. */
fun <T> StartApp.offMain(block: suspend () -> T): T {
    val job = GlobalScope.async(Dispatchers.IO) { block() }
    assertTrue("still running after 15 s", settle { job.isCompleted })
    return runBlocking { job.await() }
}

/** Signs the seed account [login] (password "[login]-pass") in through the app's own authorization manager. */
fun StartApp.signIn(login: String) = offMain { koinGet<AuthorizationManager>().loginWithCode(login, "$login-pass", "") }

/** The drawer's settings item, then the settings navigator's item that [item] picks; the intent of the activity it starts. */
fun StartApp.openSettingsItem(main: Activity, item: (FragmentSettingsNavigationBinding) -> View): Intent {
    main.window.decorView.find(NavigationDrawer::class.java)!!.drawerLayoutBinding.navSettings.performClick()
    fun navigator(fragments: List<Fragment>): Fragment? = fragments.firstNotNullOfOrNull {
        it as? SettingsNavigatorFragment ?: navigator(it.childFragmentManager.fragments)
    }
    val menu = { navigator((main as FragmentActivity).supportFragmentManager.fragments)?.view?.let(FragmentSettingsNavigationBinding::bind) }
    assertTrue(screen(main), settle { menu()?.let(item)?.isShown == true })
    item(menu()!!).performClick()
    return nextStarted(main)!!
}

private fun idle() = shadowOf(Looper.getMainLooper()).idle()

private fun Activity.screenView(): View = (this as FragmentActivity).supportFragmentManager.findFragmentById(CoreR.id.container)!!.requireView()

/** The settings jobs, reached from the main shell's drawer through the settings navigator. */
@RunWith(StartRunner::class)
class SettingsJobsTest {

    @After
    fun resetApp() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        System.clearProperty("robolectric.useRealSpinnerSelection")
        stopKoin()
    }

    @Test
    fun themePickedInCommonSettingsAppliesAtOnce() = StartApp().withApp { main ->
        val settings = launch(openSettingsItem(main) { it.firstMenuButton }) as AppCompatActivity
        FragmentSettingsCommonBinding.bind(settings.screenView()).firstOption.performClick()
        idle()
        val dialog = settings.supportFragmentManager.findFragmentByTag("app.author.today.settings.presentation.view.TAG_THEME_PICKER_DIALOG") as DialogFragment
        DialogThemePickerBinding.bind(dialog.requireView()).optionTwo.performClick()
        idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, settings.delegate.localNightMode)
        assertEquals(AuthorTodayModeManager.UiMode.Dark, koinGet<AuthorTodayModeManager>().uiMode)
    }

    @Test
    fun syncSettingsAreSavedAndReadBack() = StartApp().withApp { main ->
        signIn("reader")
        val settings = launch(openSettingsItem(main) { it.secondMenuButton })
        val box = { activity: Activity -> FragmentSettingsSyncBinding.bind(activity.screenView()).thirdCheckBox }
        assertTrue(settle { box(settings).isShown })
        val before = box(settings).isChecked
        box(settings).performClick()
        idle()
        val again = launch(settings.intent)
        assertTrue(settle { box(again).isShown && box(again).isChecked != before })
    }

    @Test
    fun availableUpdatesCountEachLibraryWorkOnce() = StartApp().withApp { main ->
        signIn("reader")
        launch(openSettingsItem(main) { it.secondMenuButton }) // the sync settings screen, which counts them
        val updates = { offMain { koinGet<GetAvailableUpdates>().getAvailableUpdates() } }
        // works 1 and 2 (Reading); Saved work 5 is not synced by default
        assertEquals(2, updates())
        // work 8, in the reader's history, is on none of her shelves
        offMain { koinGet<HistoryItemDao>().insertHistoryItem(HistoryItemDb(1001, 8, "The Ice Crown", null, "", null)) }
        assertEquals(2, updates())
    }

    @Test
    fun pushSettingChangeIsSentToTheServer() = StartApp().withApp { main ->
        signIn("reader")
        val intent = openSettingsItem(main) { it.thirdMenuButton }
        val controller = Robolectric.buildActivity(PushSettingsActivity::class.java, intent).setup()
        val push = FragmentPushSettingsBinding.bind(controller.get().screenView())
        // the settings loaded from the server are shown: pushes on, new works off
        assertTrue(settle { push.pushButtonBlock.toggleSwitch.isChecked })
        assertFalse(push.pushBlock.checkBox1.isChecked)
        push.pushBlock.checkBox1.performClick()
        controller.pause()
        assertTrue(settle { offMain { koinGet<ProfileManager>().refreshProfile() }!!.notificationSettings.webPushNewWorks })
    }

    @Test
    fun hiddenSettingsChooseTheServer() = StartApp().withApp { main ->
        signIn("critic")
        // the device lists the app's process (the screen offers the running processes by name)
        shadowOf(main.getSystemService(ActivityManager::class.java))
            .setProcesses(listOf(ActivityManager.RunningAppProcessInfo(main.packageName, Process.myPid(), null)))
        // spinners report a selection as Android does (once it changes), not on every setSelection
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        val controller = Robolectric.buildActivity(HiddenSettingsActivity::class.java, openSettingsItem(main) { it.fifthMenuButton }).setup()
        val hidden = FragmentHiddenSettingsBinding.bind(controller.get().screenView())
        // the user picks the fourth server type, the custom one
        hidden.spinner.setSelection(3)
        hidden.spinner.onItemSelectedListener!!.onItemSelected(hidden.spinner, null, 3, 3)
        idle()
        hidden.inputLayout.editText!!.setText("http://127.0.0.1:9/api")
        hidden.inputLayout2.editText!!.setText("http://127.0.0.1:9/site")
        hidden.button.performClick()
        // The screen restarts the app a second later by ending the process: the clock is not moved on
        // that far, and closing the screen drops the pending restart, which the test then does itself
        val stored = koinGet<ServiceAppDataRepository>()
        repeat(150) { if (stored.serverUrl.isEmpty() || stored.serverUrl == baseUrl) { Thread.sleep(100); idle() } }
        controller.get().finish()
        controller.pause().stop().destroy()
        assertEquals(ServerType.CUSTOM, stored.getServerType())
        restart()
        assertEquals("http://127.0.0.1:9/api/", BaseApiUrl.url)
        assertEquals("http://127.0.0.1:9/site/", BaseSiteUrl.url)
    }

    @Test
    fun clearedServerAddressesAreStoredEmpty() = StartApp().withApp {
        // the start set both addresses to the stand-in server's; clearing them keeps no address
        val stored = koinGet<ServiceAppDataRepository>()
        stored.setCustomServerUrl("")
        stored.setServerUrl("")
        assertEquals("", stored.customServerUrl)
        assertEquals("", stored.serverUrl)
    }
}
