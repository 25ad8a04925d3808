/*
 * Runs Google Play in-app updates for one BaseActivity. initAndCheck stores the activity and
 * callbacks, creates an AppUpdateManager, registers this object as lifecycle observer and
 * install-state listener, then asks Play for update info. That result is posted into a LiveData
 * whose observer starts the update flow only when an update is available, the type is allowed, and
 * RequestUpdateChecker reports a new version. Install status from the listener and from onResume
 * fires onDownloadComplete once downloaded, and results carrying RC_UPDATE reach
 * onUpdatePromptResult as a Boolean. unregisterListener or onDestroy drops the held references.
 */
package app.author.today.inappupdate

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.author.today.core.base_components.BaseActivity
import app.author.today.navigation.features.InAppUpdateFeature.UpdateType
import app.author.today.navigation_api.common.feature.InAppUpdater
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import org.koin.core.KoinComponent
import org.koin.core.get

class InAppUpdaterImpl(
    private val updateType: UpdateType
) : InAppUpdater, KoinComponent, DefaultLifecycleObserver, InstallStateUpdatedListener {

    /**
     * Starts as (false, 0) so observers see "no update" before any check finishes; the Int is the
     * AppUpdateType that was checked.
     */
    private val updateAvailable: MutableLiveData<Pair<Boolean, Int>> by lazy {
        MutableLiveData<Pair<Boolean, Int>>().apply { postValue(false to 0) }
    }

    private var appUpdateManager: AppUpdateManager? = null
    private var updateInfo: AppUpdateInfo? = null
    private var activity: BaseActivity? = null
    private var onDownloadComplete: (() -> Unit)? = null
    private var onUpdatePromptResult: ((Any) -> Unit)? = null

    private val updateChecker: RequestUpdateChecker = RequestUpdateChecker(
        prefs = get(),
        buildConfigData = get()
    )

    /**
     * Emissions that arrive before checkForUpdate has stored info, such as the initial (false, 0),
     * are ignored here.
     */
    private val updateAvailableObserver = Observer<Pair<Boolean, Int>> { pair ->
        val info = updateInfo ?: return@Observer

        // Because of short-circuit evaluation, isNewVersion runs only when an update is available,
        // and it writes the version to preferences, so the same version code normally prompts only
        // once.
        if (pair.first && updateChecker.isNewVersion(info.availableVersionCode())) {
            startUpdateFlow(info, requestType = pair.second)
        }
    }

    private val activityResultObserver = Observer<BaseActivity.OnActivityResult> { result ->
        if (result.requestCode == RC_UPDATE) {
            // Sends true only for RESULT_OK; a cancel or any other result code sends false.
            onUpdatePromptResult?.invoke(result.resultCode == Activity.RESULT_OK)
        }
    }

    override fun initAndCheck(
        activity: BaseActivity,
        onDownloadComplete: () -> Unit,
        onUpdatePromptResult: ((Any) -> Unit)?
    ) {
        this.activity = activity
        this.appUpdateManager = AppUpdateManagerFactory.create(activity.applicationContext)
        this.onDownloadComplete = onDownloadComplete
        this.onUpdatePromptResult = onUpdatePromptResult
        activity.lifecycle.addObserver(this)
        appUpdateManager?.registerListener(this)
        val updaterType = when (updateType) {
            UpdateType.IMMEDIATE -> AppUpdateType.IMMEDIATE
            UpdateType.FLEXIBLE -> AppUpdateType.FLEXIBLE
        }
        // The check answers asynchronously through postValue, so attaching the observer right
        // after starting it still catches the result.
        checkForUpdate(updaterType)
        updateAvailable.observe(activity, updateAvailableObserver)
        activity.activityResults.observe(activity, activityResultObserver)
    }

    /**
     * This is a full teardown, while onDestroy clears less; updateInfo is kept either way.
     */
    override fun unregisterListener() {
        activity?.lifecycle?.removeObserver(this)
        activity?.activityResults?.removeObserver(activityResultObserver)
        appUpdateManager?.unregisterListener(this)
        updateAvailable.removeObserver(updateAvailableObserver)
        activity = null
        appUpdateManager = null
        onDownloadComplete = null
        onUpdatePromptResult = null
    }

    /**
     * The LiveData observers are bound to the activity, so LiveData drops them on destroy;
     * onUpdatePromptResult and the manager reference stay set here.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        activity?.activityResults?.removeObserver(activityResultObserver)
        activity = null
        onDownloadComplete = null
        appUpdateManager?.unregisterListener(this)
    }

    /**
     * Asks again on every resume, so a download that finished while the app was in the background
     * still triggers onDownloadComplete.
     */
    override fun onResume(owner: LifecycleOwner) {
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener { info ->
            notifyInstallStatus(info.installStatus())
        }
    }

    override fun resumeUpdate() {
    }

    override fun completeUpdate() {
        // Installs an update that has already been downloaded, which is the final step of a
        // flexible flow.
        appUpdateManager?.completeUpdate()
    }

    override fun onStateUpdate(state: InstallState) {
        notifyInstallStatus(state.installStatus())
    }

    private fun notifyInstallStatus(state: Int) {
        // Every status other than DOWNLOADED is ignored.
        if (state == InstallStatus.DOWNLOADED) {
            onDownloadComplete?.invoke()
        }
    }

    private fun checkForUpdate(requestType: Int) {
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener { info ->

            val updateAvailable = info.run {
                // Both conditions must hold: Play reports an update, and the type chosen in
                // initAndCheck is allowed for it.
                updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && isUpdateTypeAllowed(requestType)
            }
            // Stored before posting so the observer finds it when the value is delivered.
            updateInfo = info
            this.updateAvailable.postValue(updateAvailable to requestType)
        }
    }

    private fun startUpdateFlow(appUpdateInfo: AppUpdateInfo, requestType: Int) {
        // Returns quietly if teardown ran between the check and this call.
        val activity = activity ?: return
        val appUpdateManager = appUpdateManager ?: return
        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, requestType, activity, RC_UPDATE)
    }

    companion object {
        /**
         * Matched against requestCode in activityResultObserver.
         */
        internal const val RC_UPDATE = 17362
    }
}
