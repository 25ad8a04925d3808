/*
 * Subclass hooks supply the Koin modules, the layout and the screen naming. The base ties a
 * snackbar message manager to the shared MessageManagerHolder from start until pause. It sends one
 * screen event per resume when analytics is enabled.
 */
package app.author.today.core.base_components.mvp

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.messages.MessageManager
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.messages.SnackBarManager
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.firebase_analytics_api.view_events.ScreenAnalyticsProvider
import moxy.MvpAppCompatFragment
import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module

/**
 * Moxy fragment base: loads [koinModules] once, inflates [layoutResId], keeps a snackbar
 * [messageManager] while started and reports the screen view on resume.
 */
abstract class MvpBaseFragment : MvpAppCompatFragment(), ScreenAnalyticsProvider {

    open val screenName: String get() = javaClass.simpleName

    open val screenCategory: String get() = ""

    open val screenTitle: String? get() = null

    /**
     * Zero means no layout: onCreateView then returns null, and the fragment has no view unless a
     * subclass builds one.
     */
    protected open val layoutResId: Int = 0

    protected open val koinModules: List<Module> = emptyList()

    val imageLoader: ImageLoader by inject()

    override val eventManager: EventManager by inject()

    /**
     * Shared holder that receives this fragment's message manager, so code outside the fragment
     * can show messages while the fragment is resumed.
     */
    private val messageManagerHolder: MessageManagerHolder by inject()

    protected var messageManager: MessageManager? = null
        private set

    /**
     * Lazy, so the modules load at most once per fragment instance.
     */
    private val loadDependencies = lazy { if (koinModules.isNotEmpty()) loadKoinModules(koinModules) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Before super.onCreate, which restores the presenters that resolve from these modules.
        loadDependencies.value
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (layoutResId != 0) inflater.inflate(layoutResId, container, false) else null

    override fun onStart() {
        super.onStart()
        // requireView throws if no view was created, so a fragment with layoutResId 0 must supply
        // its own view before start.
        messageManager = SnackBarManager(requireView()).also { messageManagerHolder.messageManager = it }
    }

    override fun onResume() {
        super.onResume()
        // onPause clears the manager, so a pause followed by a resume without onStop rebuilds it
        // here and puts it back into the holder.
        if (messageManager == null) {
            messageManager = SnackBarManager(requireView()).also { messageManagerHolder.messageManager = it }
        }
        if (eventManager.isEnabled) {
            eventManager.trackEvent(EventManager.AuthorTodayEvent.Screen(screenName, javaClass.name, screenCategory))
        }
    }

    override fun onPause() {
        super.onPause()
        // The holder is cleared on pause, not on stop, so after a pause it no longer points at
        // this fragment's view.
        messageManagerHolder.messageManager = null
        messageManager = null
    }

    override fun onStop() {
        super.onStop()
        messageManager = null
    }

    /**
     * Defaults for back and key handling. Returning false tells the caller that the fragment did
     * not handle the event.
     */
    open fun hasCustomBackBehavior(): Boolean = false
    open fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = false
    open fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = false
}
