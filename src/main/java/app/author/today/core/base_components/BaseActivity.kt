/*
 * Hosts a single fragment container driven by a Cicerone router, and ties each screen's dependency
 * and messaging setup to the activity lifecycle. On create it loads the subclass's Koin modules,
 * inflates the layout and, on a fresh start only, makes the initial screen the router's root.
 * Between onResume and onPause a snackbar message manager is published through the shared holder.
 * The navigator is attached in onResumeFragments and detached in onPause, so router commands reach
 * this activity only while it is in the foreground. Back and key events go to the current fragment
 * first, and otherwise fall back to default handling or router.exit().
 */
package app.author.today.core.base_components

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import app.author.today.core.R
import app.author.today.core.base_components.mvp.MvpBaseFragment
import app.author.today.core.messages.MessageManager
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.messages.SnackBarManager
import app.author.today.core.navigation.AuthorTodayNavigator
import app.author.today.core.navigation.AuthorTodayRouter

import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Screen

import kotlin.LazyThreadSafetyMode

import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Evaluated at most once per instance, and reading it performs the module load.
     */
    private val loadFeature by lazy { loadKoinModules(modules) }
    private val navigatorHolder by inject<NavigatorHolder>()
    private val router by inject<AuthorTodayRouter>()
    private val messageManagerHolder by inject<MessageManagerHolder>()
    protected open val layoutId: Int = R.layout.activity_base
    protected open val containerId: Int = R.id.container
    @Suppress("MemberVisibilityCanBePrivate")
    protected abstract val modules: List<Module>

    /**
     * Looks up whatever fragment occupies containerId, and is null before the first screen is
     * committed.
     */
    protected val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(containerId)

    /**
     * Non-null only between onResume and onPause, so callers must handle null.
     */
    var messageManager: MessageManager? = null
        private set

    val activityResults = MutableLiveData<OnActivityResult>()

    data class OnActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)

    abstract fun getInitialScreen(savedInstanceState: Bundle?): Screen?

    @Deprecated(message = "Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Observers see only the latest value, so a result that arrives before an earlier one is
        // observed replaces it.
        activityResults.value = OnActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (SDK_INT < Build.VERSION_CODES.M) {
            getWindow().statusBarColor = Color.BLACK
            getWindow().navigationBarColor = Color.BLACK
        }
        // Loads the screen's Koin modules when the DI monitor reports them as needed
        if (DiMonitor.registerModules(modules)) loadFeature
        // Modules are loaded before super.onCreate so that fragments restored inside it can
        // resolve their dependencies.
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        val initialScreen = getInitialScreen(savedInstanceState)
        // On recreation the fragment manager restores the existing stack, so a new root is set
        // only on a fresh start.
        if (initialScreen != null && savedInstanceState == null) {
            router.newRootScreen(initialScreen)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A fragment that returns true consumes the event, and anything else falls through to
        // default handling.
        return if ((currentFragment as? BaseFragment)?.onKeyDown(keyCode, event) == true) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return if ((currentFragment as? BaseFragment)?.onKeyUp(keyCode, event) == true) {
            true
        } else {
            super.onKeyUp(keyCode, event)
        }
    }

    override fun onPause() {
        navigatorHolder.removeNavigator()
        super.onPause()
        messageManagerHolder.messageManager = null
        messageManager = null
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    (currentFragment as? BaseFragment)?.let {
                        // A BaseFragment that handles back itself stops the exit. An
                        // MvpBaseFragment is checked next, and only then does the router exit.
                        if (it.hasCustomBackBehavior()) return
                    }
                    (currentFragment as? MvpBaseFragment)?.let { if (it.hasCustomBackBehavior()) return }
                    router.exit()
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        val view = findViewById<View>(android.R.id.content)
        messageManager = SnackBarManager(view)
        messageManagerHolder.messageManager = messageManager
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Attached after fragments resume, so that Cicerone commands buffered while no navigator
        // was set are applied once fragment transactions are allowed.
        navigatorHolder.setNavigator(AuthorTodayNavigator(this, containerId))
    }
}
