/*
 * Shows and edits sync settings: the auto-sync switch and interval, network type, storage
 * location, the work categories that are downloaded, last-sync data and a manual sync button. User
 * actions go to a Moxy presenter, which renders back through the SettingsSync.View callbacks such
 * as updateState and updateSyncState. Choices made in the three dialogs return as fragment results
 * under request keys registered in onViewCreated, and are then forwarded to the presenter.
 * Presenter state is written into the checkboxes through a view tag, so their listeners can tell
 * these writes from user clicks. setLoading drives the sync button's animation from both click
 * handlers and state callbacks.
 */
package app.author.today.settings.presentation.view.fragment

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.setFragmentResultListener
import app.author.today.core.base_components.BaseFragment
import app.author.today.core.base_components.mvp.MvpBaseFragment
import app.author.today.core.extensions.fadeIn
import app.author.today.core.extensions.formatBytes
import app.author.today.core.extensions.formatDate
import app.author.today.core.extensions.koinScope
import app.author.today.core.extensions.pendingIntentFlags
import app.author.today.core.messages.MessageManager
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.db.storage_settings.entity.StorageType
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen
import app.author.today.settings.R
import app.author.today.settings.databinding.FragmentSettingsSyncBinding
import app.author.today.settings.domain.entity.DownloadableWorkStatus
import app.author.today.settings.domain.entity.NetworkStatus
import app.author.today.settings.domain.entity.StorageSettings
import app.author.today.settings.domain.entity.SyncData
import app.author.today.settings.domain.entity.SyncSettings
import app.author.today.settings.presentation.contract.SettingsSync
import app.author.today.settings.presentation.view.dialog.NetworkTypeDialog
import app.author.today.settings.presentation.view.dialog.StorageTypeDialog
import app.author.today.settings.presentation.view.dialog.SyncIntervalDialog
import app.author.today.settings.presentation.view.dialog.toNetworkStatus
import app.author.today.settings.settingsFeatureModule
import app.author.today.sync.SyncController
import app.author.today.sync.model.SyncNotificationState
import app.author.today.widgets.layout.ErrorState
import app.author.today.widgets.layout.StateLayout
import br.com.simplepass.loadingbutton.presentation.State
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.inject
import kotlin.system.exitProcess

class SettingsSyncFragment : MvpBaseFragment(), SettingsSync.View {
    override val screenCategory: String = "settings"

    override val screenName: String = "settings_sync"

    /**
     * Lazy because getString needs the fragment attached to a context; the string is looked up on
     * first access and reused by screenTitle.
     */
    override val humanReadableScreenName: String by lazy {
        getString(R.string.settings_sync_title)
    }

    override val screenTitle: String
        get() = humanReadableScreenName

    /**
     * Moxy keeps this presenter across recreation; the factory resolves it from koinScope only
     * when Moxy first creates it.
     */
    private val presenter: SettingsSync.Presenter by moxyPresenter(factory = { koinScope.get() })

    override val layoutResId = R.layout.fragment_settings_sync

    override val koinModules = listOf(settingsFeatureModule)

    private val errorStateFactory: ErrorState.Factory by inject()

    private val resourceProvider: ResourceProvider by inject()

    /**
     * Binds to requireView(), so the binding is usable only between onViewCreated and
     * onDestroyView.
     */
    private val fragmentBinding: FragmentSettingsSyncBinding by viewBinding { fragment ->
        FragmentSettingsSyncBinding.bind(fragment.requireView())
    }

    /**
     * Starting the animation also disables the button so repeated taps cannot queue more syncs.
     */
    private fun setLoading(isLoading: Boolean) {
        val button = fragmentBinding.syncButton
        if (isLoading) {
            button.startAnimation()
            button.isEnabled = false
        } else {
            // revertAnimation runs only while the button is in one of these animated states; from
            // any other state the revert is skipped and the button is just re-enabled.
            if (button.state == State.MORPHING || button.state == State.PROGRESS || button.state == State.WAITING_PROGRESS) {
                button.revertAnimation()
            }
            button.isEnabled = true
        }
    }

    /**
     * The interval is in milliseconds and only exact matches get a label, e.g. 3600000 = 60 × 60 ×
     * 1000 gives the one-hour text, while 900000 falls to the "other" text; the row is hidden when
     * auto-sync is off, but its description is still set.
     */
    private fun updateAutoSyncInterval(autoSyncEnable: Boolean, autoSyncInterval: Long) {
        val autoSyncInterfalButton = fragmentBinding.autoSyncSetting
        autoSyncInterfalButton.isVisible = autoSyncEnable
        autoSyncInterfalButton.description = when (autoSyncInterval) {
            1800000L -> getString(R.string.sync_interval_30_minutes)
            3600000L -> getString(R.string.sync_interval_1_hour)
            7200000L -> getString(R.string.sync_interval_2_hours)
            43200000L -> getString(R.string.sync_interval_12_hours)
            86400000L -> getString(R.string.sync_interval_24_hours)
            else -> getString(R.string.sync_interval_other)
        }
        // Asks for a new layout pass, since the description text changes and the row may change
        // size.
        autoSyncInterfalButton.requestLayout()
    }

    private fun setAutoSyncChecked(isAutoSync: Boolean) {
        val autoSyncSwitchButton = fragmentBinding.autoSyncSwitch
        autoSyncSwitchButton.setCheckedSilently(isAutoSync)
    }

    private fun setupMainClicks() {
        fragmentBinding.run {
            // Loading starts before presenter.sync(), so the button is disabled at once; the sync
            // callbacks, showSyncError and showMessage clear it later through setLoading(false).
            syncButton.setOnClick {
                setLoading(true)
                presenter.sync()
            }
        }
    }

    private fun showNetworkStatus(networkStatus: NetworkStatus) {
        val wifiOnlyButton = fragmentBinding.wifiOnlySetting
        // The when must cover every NetworkStatus value, so a new status needs a new label branch
        // here.
        wifiOnlyButton.description = when (networkStatus) {
            NetworkStatus.OnlyWifi -> getString(R.string.network_only_wifi)
            NetworkStatus.BothWifiAndCellular -> getString(R.string.network_wifi_and_cellular)
        }
        wifiOnlyButton.requestLayout()
    }

    private fun showDownloadableStatus(downloadableWorkStatus: DownloadableWorkStatus) {
        fragmentBinding.run {
            // Checkbox-to-field mapping (first = isReading, second = isSaved, third = isFinished)
            // must match the one read back in saveDownloadableStatus.
            firstCheckBox.setCheckedSilently(downloadableWorkStatus.isReading)
            secondCheckBox.setCheckedSilently(downloadableWorkStatus.isSaved)
            thirdCheckBox.setCheckedSilently(downloadableWorkStatus.isFinished)
        }
    }

    // Помечает изменение как программное, чтобы обработчики чекбоксов его пропустили
    private fun CompoundButton.setCheckedSilently(checked: Boolean) {
        // The tag is set before isChecked because the change listener runs inside that setter; the
        // view's previous tag is overwritten and cleared to null afterwards.
        this.tag = TAG_CHECK_PROGRAMMATICALLY
        this.isChecked = checked
        // Skips the check-mark animation so restored state appears immediately.
        this.jumpDrawablesToCurrentState()
        this.tag = null
    }

    private fun showSyncSettings(syncSettings: SyncSettings) {
        showNetworkStatus(syncSettings.networkTypeForSync)
        setAutoSyncChecked(syncSettings.isAutoSync)
        // Runs after setAutoSyncChecked and uses the same isAutoSync flag, so the interval row is
        // visible only while the switch shows auto-sync on.
        updateAutoSyncInterval(syncSettings.isAutoSync, syncSettings.autoSyncInterval)
        showDownloadableStatus(syncSettings.downloadableWorkStatus)
    }

    private fun setupListeners() {
        fragmentBinding.run {
            autoSyncSwitch.setOnCheckedChangeListener { _, isChecked ->
                presenter.updateAutoSync(isChecked)
            }
            autoSyncSetting.setOnClick {
                presenter.showAutoSync()
            }

            // Shared by all three checkboxes: a user click on any of them rebuilds and saves the
            // full status from all three boxes, not only the one clicked.
            val handleStatusChange = { buttonView: CompoundButton, _: Boolean ->
                if (buttonView.tag != TAG_CHECK_PROGRAMMATICALLY) {
                    saveDownloadableStatus()
                }
            }
            firstCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                handleStatusChange(buttonView, isChecked)
            }
            secondCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                handleStatusChange(buttonView, isChecked)
            }
            thirdCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                handleStatusChange(buttonView, isChecked)
            }

            wifiOnlySetting.setOnClick {
                presenter.showSyncPeriod()
            }
            progressSetting.setOnClick {
                presenter.showCurrentStorage()
            }
            // presenter.refresh() runs only while the indicator is showing; it is cleared again in
            // updateState, showAvailableUpdatesCount and showSyncError.
            swipeRefreshLayout.setOnRefreshListener {
                if (swipeRefreshLayout.isRefreshing) {
                    presenter.refresh()
                }
            }
        }
    }

    private fun showStorageSettings(storageSettings: StorageSettings) {
        val progressSettingView = fragmentBinding.progressSetting
        // The storage row is hidden when needShowChoice is false, yet its description is still
        // computed for the current storage.
        progressSettingView.isVisible = storageSettings.needShowChoice
        progressSettingView.description = when (storageSettings.currentStorage) {
            is StorageType.Internal -> {
                getString(R.string.storage_internal)
            }

            is StorageType.External -> {
                getString(R.string.storage_external)
            }
        }
        progressSettingView.requestLayout()
    }

    private fun showSyncData(syncData: SyncData) {
        with(fragmentBinding) {
            // A null lastSyncDate shows the empty-date placeholder instead of a formatted date.
            lastSyncValue.text =
                syncData.lastSyncDate?.formatDate(getString(R.string.last_sync_date_format))
                    ?: getString(R.string.last_sync_date_empty)

            // A null spaceInUse leaves this text empty.
            syncStatusValue.text =
                syncData.spaceInUse?.formatBytes(resourceProvider)

            // Only an OnFailure status shows its message; any other status shows the update count
            // from syncData.
            when (val syncStatus = syncData.lastSyncStatus) {
                is SyncNotificationState.OnFailure -> {
                    syncStatusBar.showError(syncStatus.message)
                }
                else -> {
                    syncStatusBar.showAvailableCount(syncData.updates, true)
                }
            }
        }
    }

    /**
     * Stops the button animation and swaps the whole content layout for an error state with a
     * back-navigation action and a refresh action.
     */
    private fun showSimpleError(errorMessage: String) {
        setLoading(false)
        fragmentBinding.contentLayout.showError(
            errorStateFactory.createWithRetryButton(errorMessage,
                { requireActivity().onBackPressedDispatcher.onBackPressed() },
                {
                    presenter.refresh()
                }
            )
        )
    }

    /**
     * Only views left INVISIBLE fade in; the progress bar shown by the SyncState.OnLoading branch
     * is hidden here.
     */
    private fun resetSyncViews() = fragmentBinding.run {
        lastSyncLabel.showWithFadeIfHidden()
        lastSyncValue.showWithFadeIfHidden()
        syncStatusLabel.showWithFadeIfHidden()
        syncStatusValue.showWithFadeIfHidden()
        progressBar.setVisibility(View.GONE)
    }

    private fun View.showWithFadeIfHidden() {
        // VISIBLE and GONE views are left as they are; VISIBLE is set inside the callback given to
        // fadeIn.
        if (this.visibility == View.INVISIBLE) {
            this.fadeIn(R.anim.fade_in) {
                this.setVisibility(View.VISIBLE)
            }
        }
    }

    private fun saveDownloadableStatus() = fragmentBinding.run {
        // Named arguments are in a different order from the checkboxes; the mapping is second =
        // isSaved, third = isFinished.
        val downloadableWorkStatus = DownloadableWorkStatus(
            isReading = firstCheckBox.isChecked,
            isFinished = thirdCheckBox.isChecked,
            isSaved = secondCheckBox.isChecked
        )
        presenter.updateDownloadableWorkStatus(downloadableWorkStatus)
    }

    override fun onDestroyView() {
        // The button is disposed while its view still exists, before the view is destroyed.
        fragmentBinding.syncButton.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMainClicks()
        setupListeners()
        // Registered with the view, so a dialog restored after recreation still reaches the
        // presenter.
        setFragmentResultListener(SYNC_INTERVAL_DIALOG_REQUEST_KEY) { _, bundle ->
            val selectedInterval = bundle.getLong(SYNC_INTERVAL_DIALOG_RESULT_KEY).takeIf { it > 0L }
            selectedInterval?.let {
                presenter.updateAutoSyncInterval(it)
            }
        }
        setFragmentResultListener(NETWORK_TYPE_DIALOG_REQUEST_KEY) { _, bundle ->
            val selectedNetworkStatus = bundle.getInt(NETWORK_TYPE_DIALOG_RESULT_KEY).toNetworkStatus()
            // The row updates locally before the presenter saves, so the label changes without
            // waiting for a new OnSettings state.
            showNetworkStatus(selectedNetworkStatus)
            presenter.updateNetworkStatus(selectedNetworkStatus)
        }
        setFragmentResultListener(STORAGE_TYPE_DIALOG_REQUEST_KEY) { _, bundle ->
            val selectedStorageType = bundle.getLong(STORAGE_TYPE_DIALOG_RESULT_KEY)
            // The raw storage id is passed on unchanged; it is the same id that showCurrentStorage
            // hands to the dialog.
            presenter.selectStorage(selectedStorageType)
        }
    }

    override fun updateState(state: SettingsSync.State) {
        with(fragmentBinding) {
            when (state) {
                SettingsSync.State.OnLoading -> {
                    // The tag marks the current content view, so the loading screen is shown at
                    // most once per view; a recreated view has no tag and shows it again.
                    contentLayout.runOncePerView {
                        contentLayout.showLoading(R.id.settings_loading)
                    }
                }
                is SettingsSync.State.OnSettings -> {
                    showSyncSettings(state.syncSettings)
                    showStorageSettings(state.storageSettings)
                    // Ends both the pull-to-refresh indicator and the button animation, whichever
                    // started the reload.
                    swipeRefreshLayout.isRefreshing = false
                    setLoading(false)

                    // showContent is called only when the layout is not already showing content,
                    // so repeated settings updates do not switch it again.
                    if (contentLayout.currentState != StateLayout.State.Content) {
                        contentLayout.showContent(
                            R.id.settings_content,
                            R.id.settings_content_container
                        )
                    }
                }
                is SettingsSync.State.OnError -> {
                    syncButton.isEnabled = false

                    showSimpleError(state.errorMessage)
                }
            }
        }
    }

    /**
     * Uses and overwrites the view's tag, so it must not share a view with other tag-based state.
     */
    private fun View.runOncePerView(block: () -> Unit) {
        if (this.tag != TAG_VIEW_BINDING_EXECUTED) {
            block()
            this.tag = TAG_VIEW_BINDING_EXECUTED
        }
    }

    override fun showAvailableUpdatesCount(availableUpdatesCount: Int) {
        with(fragmentBinding) {
            // Ends a pull-to-refresh that was waiting only for this count.
            swipeRefreshLayout.isRefreshing = false
            syncStatusBar.showAvailableCount(availableUpdatesCount, false)
        }
    }

    /**
     * If messageManager is null no message appears, but the loading state is still cleared; the
     * message is anchored to syncStatusBar.
     */
    override fun showMessage(errorMessage: String) {
        setLoading(false)

        messageManager?.showInfoMessage(
            errorMessage,
            MessageManager.Duration.LONG,
            true,
            fragmentBinding.syncStatusBar
        )
    }

    override fun showAutoSyncInterval(currentInterval: Long) {
        val fm = parentFragmentManager
        // Returns early when a dialog with this tag already exists in the manager, for example
        // after a double tap or a restored dialog, so two copies never stack.
        if (fm.findFragmentByTag(TAG_DIALOG_SYNC_INTERVAL) != null) return
        val dialog = SyncIntervalDialog.newInstance(currentInterval)
        dialog.show(fm, TAG_DIALOG_SYNC_INTERVAL)
    }

    override fun showNetworkType(networkStatus: NetworkStatus) {
        val fm = parentFragmentManager
        if (fm.findFragmentByTag(TAG_DIALOG_NETWORK_TYPE) != null) return
        // The network status is turned into the 0/1 index passed to the dialog.
        val defaultValue = when (networkStatus) {
            NetworkStatus.OnlyWifi -> 0
            NetworkStatus.BothWifiAndCellular -> 1
        }
        val dialog = NetworkTypeDialog.newInstance(defaultValue)
        dialog.show(fm, TAG_DIALOG_NETWORK_TYPE)
    }

    override fun showCurrentStorage(currentType: StorageType) {
        val fm = parentFragmentManager
        // The dialog receives the storage id, matching the Long read from its result in
        // onViewCreated.
        if (fm.findFragmentByTag(TAG_DIALOG_STORAGE_TYPE) != null) return
        val dialog = StorageTypeDialog.newInstance(currentType.id)
        dialog.show(fm, TAG_DIALOG_STORAGE_TYPE)
    }

    override fun updateSyncState(syncState: SettingsSync.SyncState) {
        with(fragmentBinding) {
            when (syncState) {
                SettingsSync.SyncState.OnLoading -> {
                    // While sync data loads, the button stops animating and the separate progress
                    // bar shows instead.
                    setLoading(false)
                    progressBar.setVisibility(View.VISIBLE)
                }
                is SettingsSync.SyncState.OnSync -> {
                    // The button animates only while syncData.syncState equals
                    // SyncController.State.Sync.
                    setLoading(syncState.syncData.syncState == SyncController.State.Sync)

                    showSyncData(syncState.syncData)
                    // Runs after showSyncData so the values are filled before hidden labels fade
                    // in and the progress bar is hidden.
                    resetSyncViews()
                }
                is SettingsSync.SyncState.OnCriticalError -> {
                    syncButton.isEnabled = false

                    showSimpleError(syncState.message)
                }
            }
        }
    }

    override fun showSyncError(syncMessage: String) {
        with(fragmentBinding) {
            // Shows the sync error in the status bar, then ends both the refresh indicator and the
            // button animation.
            syncStatusBar.showError(syncMessage)
            syncButton.isEnabled = false
            swipeRefreshLayout.isRefreshing = false
            setLoading(false)
        }
    }

    override fun showNeedMoveCollectionsAccept() {
        val context = requireContext()
        // The positive button restarts the process through restartApp; the negative button passes
        // no action.
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.restart_dialog_title)
            .setMessage(R.string.restart_dialog_message)
            .positiveButton(
                R.string.restart_dialog_title, R.string.restart_dialog_confirm,
                { _, _ -> restartApp(context) }
            )
            .negativeButton(
                R.string.restart_dialog_title,
                R.string.restart_dialog_cancel,
                null
            )
            .show()
    }

    @Parcelize
    class Screen : AuthorTodayFragmentScreen() {
        override fun createFragment(factory: FragmentFactory): SettingsSyncFragment {
            // Reflection needs the fragment's public no-argument constructor.
            val fragment: MvpBaseFragment = SettingsSyncFragment::class.java.newInstance()
            fragment.arguments = Bundle().apply {
                // Stores this screen in the arguments under its class name as the key.
                putParcelable(this@Screen::class.java.name, this@Screen)
            }
            return fragment as SettingsSyncFragment
        }
    }

    companion object {
        /**
         * Each dialog has its own tag for the duplicate check, plus a request key and result key
         * that must match the keys the dialog uses for its result.
         */
        private const val TAG_DIALOG_SYNC_INTERVAL = "app.author.today.settings.presentation.view.TAG_DIALOG_SYNC_INTERVAL"
        private const val SYNC_INTERVAL_DIALOG_REQUEST_KEY = "app.author.today.settings.presentation.view.sync_interval_dialog_request"
        private const val SYNC_INTERVAL_DIALOG_RESULT_KEY = "app.author.today.settings.presentation.view.sync_interval_dialog_result"

        private const val TAG_DIALOG_NETWORK_TYPE = "app.author.today.settings.presentation.view.TAG_DIALOG_NETWORK_TYPE"
        private const val NETWORK_TYPE_DIALOG_REQUEST_KEY = "app.author.today.settings.presentation.view.network_type_dialog_request"
        private const val NETWORK_TYPE_DIALOG_RESULT_KEY = "app.author.today.settings.presentation.view.network_type_dialog_result"

        private const val TAG_DIALOG_STORAGE_TYPE = "app.author.today.settings.presentation.view.TAG_DIALOG_STORAGE_TYPE"
        private const val STORAGE_TYPE_DIALOG_REQUEST_KEY = "app.author.today.settings.presentation.view.storage_type_dialog_request"
        private const val STORAGE_TYPE_DIALOG_RESULT_KEY = "app.author.today.settings.presentation.view.storage_type_dialog_result"

        /**
         * Compared with the view tag by string equality in the checkbox handler; set and cleared
         * by setCheckedSilently.
         */
        private const val TAG_CHECK_PROGRAMMATICALLY = "PROGRAMMATICALLY"
        /**
         * Tag value written by runOncePerView on contentLayout.
         */
        private const val TAG_VIEW_BINDING_EXECUTED = "EXECUTED_TAG"

        private fun restartApp(context: Context) {
            // If the package has no launch intent, nothing happens and the process keeps running.
            val intent = context.packageManager.getLaunchIntentForPackage(context.applicationInfo.packageName)
            intent?.let {
                // NEW_TASK with CLEAR_TASK starts the launch activity in a fresh task that
                // replaces the existing one.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                // A one-shot PendingIntent with request code 0 wraps the launch intent;
                // pendingIntentFlags builds the final flag value.
                val pendingIntent = PendingIntent.getActivity(context, 0, it, pendingIntentFlags(PendingIntent.FLAG_ONE_SHOT))

                pendingIntent.send()
                // Ends the current process right after send(), so the relaunch starts in a new
                // process.
                exitProcess(0)
            }
        }
    }
}
