/*
 * Gives fragments a shared lifecycle. Koin modules from getKoinModules are loaded once before
 * creation, and the view is inflated from getLayoutResId when that is nonzero. From onStart or
 * onResume until onPause or onStop, a SnackBarManager over the view is held locally and published
 * through the injected MessageManagerHolder, so showMessage works only in that window. Each
 * onResume reports the screen through trackScreen.
 */
package app.author.today.core.base_components

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.messages.MessageManager
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.messages.Messageable
import app.author.today.core.messages.SnackBarManager
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.firebase_analytics_api.view_events.ScreenAnalyticsProvider
import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module
import kotlin.LazyThreadSafetyMode

abstract class BaseFragment : Fragment(), ScreenAnalyticsProvider, Messageable {

    /**
     * Stays 0 here, so nothing is inflated unless a subclass overrides getLayoutResId.
     */
    private var layoutResId = 0

    /**
     * Provides Koin modules to load for this fragment
     */
    protected open fun getKoinModules(): List<Module>? = koinModules

    private var koinModules: List<Module>? = null

    val imageLoader: ImageLoader by inject()

    // Loads the fragment's Koin modules once, if there are any
    private val loadDependencies = lazy {
        val modules = getKoinModules()
        if (!modules.isNullOrEmpty()) loadKoinModules(modules)
    }

    private fun loadDependencies() {
        // Reading the lazy value runs the loading block at most once per fragment instance.
        loadDependencies.value
    }

    private var messageManager: MessageManager? = null

    protected fun getMessageManager(): MessageManager? = messageManager

    protected val messageManagerHolder: MessageManagerHolder by inject()

    override val eventManager: EventManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Loaded before super.onCreate so definitions exist for anything resolved during creation.
        loadDependencies()
        super.onCreate(savedInstanceState)
    }

    /**
     * Shows message
     *
     * @param message Message which should be shown for the user
     * @param isError Indicates is the message an error or not
     */
    fun showMessage(message: String, isError: Boolean) {
        // Does nothing while no manager is held, that is, after onPause or onStop until the next
        // onStart or onResume.
        messageManager?.showInfoMessage(message, isError = isError)
    }

    /**
     * Provides Layout Resource Id of Fragment XML View
     */
    protected open fun getLayoutResId(): Int = layoutResId

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        // onStart and onResume call requireView, so a subclass returning 0 must provide a view
        // another way.
        return if(getLayoutResId() != 0) inflater.inflate(getLayoutResId(), container, false) else null
    }

    override fun onPause() {
        super.onPause()
        messageManagerHolder.messageManager = null
        messageManager = null
    }

    override fun onResume() {
        // onStart already set one; this recreates it after onPause cleared it without an
        // intervening onStop.
        if(messageManager == null) {
            messageManager = SnackBarManager(requireView()).also { messageManagerHolder.messageManager = it }
        }
        super.onResume()
        trackScreen(getScreenName(), javaClass.name, getScreenCategory())
    }

    override fun onStart() {
        messageManager = SnackBarManager(requireView()).also { messageManagerHolder.messageManager = it }
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // The holder was already cleared in onPause, so only the local reference remains to drop.
        messageManager = null
    }

    open fun onKeyDown(keyCode : Int, event : KeyEvent) : Boolean = false
    open fun onKeyUp(keyCode : Int, event: KeyEvent) : Boolean = false
    open fun trackScreen(screenName: String, javaClassName: String, category: String) {}
    open fun hasCustomBackBehavior() : Boolean = false
    abstract fun getScreenName(): String
    abstract fun getScreenCategory(): String
}
