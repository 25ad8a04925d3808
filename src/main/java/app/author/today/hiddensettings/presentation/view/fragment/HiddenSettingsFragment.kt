/*
 * Shows and edits hidden settings: a Flipper switch and process picker, a server type spinner with
 * custom web and API URLs, token and certificate sharing, an app state check and an app restart.
 * User actions go to a Moxy presenter taken from the Koin scope. The presenter calls back through
 * the View methods: displaySettings fills the widgets from a HiddenSettingsModel, updateAppState
 * colors the status text, and shareToken and restart act when asked. onViewCreated must install
 * the process spinner's adapter before displaySettings runs, because displaySettings casts that
 * adapter and selects an entry in it.
 */
package app.author.today.hiddensettings.presentation.view.fragment

import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Process
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.author.today.core.base_components.mvp.MvpBaseFragment
import app.author.today.core.extensions.getColorCompat
import app.author.today.core.extensions.getCurrentProcessName
import app.author.today.core.extensions.getKoinScope
import app.author.today.core.extensions.getProcessNameList
import app.author.today.core.extensions.toPendingIntentFlags
import app.author.today.core.shared_data.ServiceAppDataRepository.ServerType
import app.author.today.core_shared_entities.entity.AppState
import app.author.today.hiddensettings.R
import app.author.today.hiddensettings.data.viewmodel.HiddenSettingsModel
import app.author.today.hiddensettings.databinding.FragmentHiddenSettingsBinding
import app.author.today.hiddensettings.presentation.contract.HiddenSettings
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen
import by.kirich1409.viewbindingdelegate.viewBinding
import com.facebook.internal.security.CertificateUtil
import com.vk.api.sdk.utils.VKUtils
import kotlin.system.exitProcess
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter

class HiddenSettingsFragment : MvpBaseFragment(), HiddenSettings.View {

    override val layoutResId: Int = R.layout.a

    override val screenName: String = "settings_hidden"
    override val screenCategory: String = "settings"
    override val humanReadableScreenName: String = screenName

    private val fragmentBinding by viewBinding(FragmentHiddenSettingsBinding::bind)

    @Parcelize
    class Screen : AuthorTodayFragmentScreen() {
        override fun createFragment(factory: FragmentFactory): HiddenSettingsFragment {
            // Reflection through newInstance needs a no-argument constructor. The screen is stored
            // in the arguments under its class name, the same key pattern the activity's Screen
            // uses.
            val fragment: Fragment = HiddenSettingsFragment::class.java.newInstance()
            val bundle = Bundle()
            bundle.putParcelable(javaClass.name, this)
            fragment.arguments = bundle
            return fragment as HiddenSettingsFragment
        }
    }

    /**
     * The presenter is resolved lazily from the fragment's Koin scope on first access, and
     * moxyPresenter ties its lifetime to this view.
     */
    private val presenter by moxyPresenter { getKoinScope().get<HiddenSettings.Presenter>() }

    override fun shareToken(token: String) {
        // An empty token yields an error toast instead of an empty share.
        if (token.isEmpty()) return showErrorToast()

        shareText(token)
    }

    override fun updateAppState(appState: AppState) {
        // This when has no else branch, so adding a new AppState value stops compilation until it
        // is given a color here.
        val color = when (appState) {
            AppState.Starting -> R.color.f
            AppState.Online -> R.color.e
            AppState.NoAPI -> R.color.b
            AppState.NoWebsite -> R.color.c
            AppState.AllSystemsDown -> R.color.a
            AppState.Offline -> R.color.d
        }

        setStatusColor(color)

        // The label is the state's class simple name, for example Online for AppState.Online.
        fragmentBinding.textView.text = appState::class.java.simpleName
    }

    /**
     * Restarts the app. It first kills the app's other running processes, then relaunches the
     * launcher activity in a fresh task, then ends the current process.
     */
    override fun restart() {
        val packageManager: PackageManager = requireContext().getPackageManager()
        requireContext().getSystemService(Context.ACTIVITY_SERVICE)?.let { service ->
            val activityManager = service as ActivityManager

            // Only processes whose name differs from the current process name are killed. The
            // current process is left alive so it can send the relaunch intent and then exit
            // itself.
            val ownPackageName = requireContext().getCurrentProcessName()
            activityManager.runningAppProcesses.forEach { proc ->
                if (proc.processName != ownPackageName) {
                    Process.killProcess(proc.pid)
                }
            }
        }

        // If the package has no launch intent, the other processes are still killed but no
        // relaunch happens and this process keeps running.
        val intent = packageManager.getLaunchIntentForPackage(requireContext().applicationInfo.packageName)
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            val mPendingIntentId = 0
            // Request code 0 with FLAG_ONE_SHOT, passed through toPendingIntentFlags, gives a
            // single-use PendingIntent. NEW_TASK together with CLEAR_TASK starts the launcher on
            // an empty task.
            val mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, intent,
                PendingIntent.FLAG_ONE_SHOT.toPendingIntentFlags()
            )
            mPendingIntent.send()
            // exitProcess runs only after send, so the relaunch is already dispatched before the
            // process dies.
            exitProcess(0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This spinner lists the app's process names. displaySettings later casts this adapter to
        // ArrayAdapter<String> to look up a position, so the adapter must be installed here first.
        with(fragmentBinding.appCompatSpinner) {
            this.adapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                requireContext().getProcessNameList()
            )

            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Every selection, including one set from code, sends the chosen process name
                    // to the presenter.
                    presenter.setFlipperProcessName(parent?.getItemAtPosition(position) as String)
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }

    override fun displaySettings(hiddenSettingsModel: HiddenSettingsModel) {
        with(fragmentBinding) {
            // Both listeners are detached before their values are set from the model, so restoring
            // state does not report the same values back to the presenter as user changes.
            switchCompat.setOnCheckedChangeListener(null)
            spinner.onItemSelectedListener = null

            switchCompat.isChecked = hiddenSettingsModel.isFlipperEnabled
            // The selection comes from the enum ordinal, while the listener below maps positions
            // back to values as 0 to PROD, 1 to DEV, 2 to DEMO and 3 to CUSTOM. Both rely on the
            // spinner entries sharing that order, and any other position throws.
            spinner.setSelection(hiddenSettingsModel.serverType.ordinal)

            switchCompat.setOnCheckedChangeListener { _, checked ->
                presenter.setFlipperEnabled(checked)
            }

            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    presenter.setServerType(when (position) {
                        0 -> ServerType.PROD
                        1 -> ServerType.DEV
                        2 -> ServerType.DEMO
                        3 -> ServerType.CUSTOM
                        else -> throw IllegalArgumentException()
                    })
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            with(appCompatSpinner) {
                val adapter = this.adapter as ArrayAdapter<String>

                // When the model stores no process name, the current process is selected.
                // ArrayAdapter.getPosition returns -1 for a name that is not in the list.
                val flipperProcessName = hiddenSettingsModel.flipperProcessName
                    ?: requireContext().getCurrentProcessName()

                setSelection(
                    adapter.getPosition(flipperProcessName)
                )
            }

            menuButton3.setOnClickListener { presenter.requestToken() }
            menuButton5.setOnClickListener {
                requireContext().let { context ->
                    val certificate = VKUtils.getCertificateFingerprint(context, context.packageName)?.let { fingerprints ->
                        fingerprints.firstOrNull()
                    }

                    // A null result from the fingerprint call, or an empty list of fingerprints,
                    // shows the error toast instead of sharing.
                    if (certificate == null) return@setOnClickListener showErrorToast()

                    shareText(certificate)
                }
            }

            menuButton2.setOnClickListener {

                requireContext().let { context ->
                    val certificate = CertificateUtil.getCertificateHash(context)

                    if (certificate == null) return@setOnClickListener showErrorToast()

                    shareText(certificate)
                }

            }

            button.setOnClickListener {
                // A field without an EditText contributes an empty string. The URLs are handed
                // over before applySetting, so the applied settings include what was typed.
                presenter.updateCustomUrls(
                    customWebUrl = inputLayout2.editText?.text?.toString().orEmpty(),
                    customApiUrl = inputLayout.editText?.text?.toString().orEmpty()
                )

                presenter.applySetting()
            }

            imageView.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

            menuButton.setOnClickListener { presenter.onCheckAppState() }

            // The URL fields are editable only while the server type is CUSTOM. They still show
            // the stored values in every mode.
            if (hiddenSettingsModel.serverType == ServerType.CUSTOM) {
                inputLayout.setEnabled(true)
                inputLayout2.setEnabled(true)
            } else {
                inputLayout.setEnabled(false)
                inputLayout2.setEnabled(false)
            }

            // inputLayout2 holds the web URL and inputLayout holds the API URL, matching how the
            // button handler reads them back.
            inputLayout2.setHint("web")
            inputLayout2.editText?.setText(hiddenSettingsModel.customWebUrl)
            inputLayout.setHint("api")
            inputLayout.editText?.setText(hiddenSettingsModel.customApiUrl)
        }
    }

    /**
     * Opens a system chooser so the user picks which app receives the plain text.
     */
    private fun shareText(message: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, message)
        startActivity(Intent.createChooser(shareIntent, getString(R.string.a)))
    }

    private fun showErrorToast() {
        Toast.makeText(requireContext(), getString(R.string.b), Toast.LENGTH_SHORT).show()
    }

    private fun setStatusColor(@ColorRes color: Int) {
        fragmentBinding.textView.setTextColor(requireContext().getColorCompat(color))
    }
}
