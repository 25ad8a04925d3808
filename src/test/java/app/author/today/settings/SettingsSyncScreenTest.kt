/*
 * Drives the real sync settings activity with a presenter that pushes one fixed OnSettings state
 * and records save requests. Koin loads the feature module, then overrides its presenter factory
 * with the test instance, while screenBasics supplies the shared screen bindings. The provider
 * class lets Moxy create the SettingsSync view state for that presenter. After the main looper
 * idles, the test checks the switch, descriptions and boxes against the state, then taps one box
 * and expects exactly one save.
 */
package app.author.today.settings

import android.app.Application
import android.os.Looper
import app.author.today.screenBasics
import app.author.today.core.R as CoreR
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.db.storage_settings.entity.StorageType
import app.author.today.settings.databinding.FragmentSettingsSyncBinding
import app.author.today.settings.domain.entity.DownloadableWorkStatus
import app.author.today.settings.domain.entity.NetworkStatus
import app.author.today.settings.domain.entity.StorageSettings
import app.author.today.settings.domain.entity.SyncSettings
import app.author.today.settings.presentation.contract.SettingsSync
import app.author.today.settings.presentation.contract.`SettingsSync$View$$State`
import app.author.today.settings.presentation.view.activity.SettingsSyncActivity
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.context.unloadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The sync settings screen shows the saved settings, and saves only the boxes the user taps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsSyncScreenTest {

    /** Hands the screen saved settings and records what the screen asks to save. */
    class ShownPresenter : SettingsSync.Presenter() {
        /**
         * Filled only by updateDownloadableWorkStatus. Being empty after the state is shown proves
         * that binding the initial values is not reported as a user change.
         */
        val savedStatuses = mutableListOf<DownloadableWorkStatus>()
        override fun onFirstViewAttach() {
            // Runs when the first view attaches. The interval of 3600000 ms is one hour, shown as
            // the one-hour string. Reading true, finished false and saved true match the checks on
            // the first, second and third boxes, so the third box is the finished one.
            viewState.updateState(SettingsSync.State.OnSettings(
                SyncSettings(true, 3600000L, NetworkStatus.OnlyWifi, DownloadableWorkStatus(isReading = true, isFinished = false, isSaved = true)),
                StorageSettings(false, listOf(StorageType.Internal), StorageType.Internal)
            ))
        }
        /**
         * The only override that records anything; every other presenter action below does
         * nothing.
         */
        override fun updateDownloadableWorkStatus(downloadableWorkStatus: DownloadableWorkStatus) { savedStatuses += downloadableWorkStatus }
        override fun goBack() = Unit
        override fun showAutoSync() = Unit
        override fun showSyncPeriod() = Unit
        override fun showCurrentStorage() = Unit
        override fun refresh() = Unit
        override fun sync() = Unit
        override fun updateAutoSync(autoSync: Boolean) = Unit
        override fun updateAutoSyncInterval(autoSyncInterval: Long) = Unit
        override fun updateNetworkStatus(networkStatus: NetworkStatus) = Unit
        override fun selectStorage(id: Long) = Unit
    }

    /**
     * Named after the presenter class so that Moxy can find it by that name and create the
     * generated SettingsSync view state.
     */
    class `ShownPresenter$$ViewStateProvider` : ViewStateProvider() {
        override fun getViewState(): MvpViewState<out MvpView> = `SettingsSync$View$$State`()
    }

    @Test
    fun screenShowsTheSavedSettingsAndSavesOnlyUserTaps() {
        val app = RuntimeEnvironment.getApplication()
        val presenter = ShownPresenter()
        startKoin {
            modules(settingsFeatureModule, module {
                // override = true replaces the factory from settingsFeatureModule. Returning the
                // one instance lets the test inspect what the screen asked to save.
                factory<SettingsSync.Presenter>(override = true) { presenter }
                screenBasics(AndroidResourceProvider(app))
            })
        }
        try {
            val controller = Robolectric.buildActivity(SettingsSyncActivity::class.java, SettingsSyncActivity.Screen().createIntent(app)).setup()
            // Runs work posted during setup before the fragment's view is read.
            shadowOf(Looper.getMainLooper()).idle()
            val screen = FragmentSettingsSyncBinding.bind(
                controller.get().supportFragmentManager.findFragmentById(CoreR.id.container)!!.requireView()
            )
            assertTrue(screen.autoSyncSwitch.isChecked)
            assertEquals(app.getString(R.string.sync_interval_1_hour), screen.autoSyncSetting.description)
            assertEquals(app.getString(R.string.network_only_wifi), screen.wifiOnlySetting.description)
            assertTrue(screen.firstCheckBox.isChecked)
            assertTrue(screen.secondCheckBox.isChecked)
            assertFalse(screen.thirdCheckBox.isChecked)
            assertTrue(presenter.savedStatuses.isEmpty())

            // Tapping the third box flips finished from false to true, while reading and saved
            // keep the state's values, so one status with all three flags true is recorded.
            screen.thirdCheckBox.performClick()
            assertEquals(listOf(DownloadableWorkStatus(isReading = true, isFinished = true, isSaved = true)), presenter.savedStatuses)
        } finally {
            // Runs even when an assertion fails, so the next test does not meet a leftover Koin
            // context or module.
            unloadKoinModules(settingsFeatureModule)
            stopKoin()
        }
    }
}
