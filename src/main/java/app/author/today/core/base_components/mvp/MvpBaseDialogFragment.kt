package app.author.today.core.base_components.mvp

import android.os.Bundle
import android.view.View
import app.author.today.core.messages.MessageManager
import app.author.today.core.messages.SnackBarManager
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.firebase_analytics_api.view_events.ScreenAnalyticsProvider
import moxy.MvpAppCompatDialogFragment
import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module

/**
 * Moxy dialog base: loads [getDependencies] once, shows messages in a snackbar on the dialog window
 * and reports the screen view on resume under [screenName] and [category].
 */
abstract class MvpBaseDialogFragment : MvpAppCompatDialogFragment(), ScreenAnalyticsProvider {

    /**
     * screenKey and screenGroup default to screenName and category, so overriding these two sets
     * all four.
     */
    open val screenName: String get() = javaClass.simpleName

    open val category: String get() = ""

    open val screenGroup: String get() = category

    open val screenKey: String get() = screenName

    /** Whether the dialog resizes with the soft keyboard. */
    open val shouldAdjustLayout: Boolean get() = shouldAdjustLayout()

    open fun shouldAdjustLayout(): Boolean = false

    open fun getScreenTitle(): String = humanReadableScreenName

    /** Text of the confirming control, sent with the submit event; null when there is none. */
    open fun getSubmitText(): String? = null

    open fun getPageName(): String = screenKey

    open fun getPageGroup(): String = screenGroup

    protected open fun getDependencies(): List<Module>? = null

    override val eventManager: EventManager by inject()

    protected var messageManager: MessageManager? = null
        private set

    /**
     * Lazy, so the modules load at most once per fragment instance; a null or empty list loads
     * nothing.
     */
    private val dependenciesLoader = lazy { getDependencies()?.takeIf { it.isNotEmpty() }?.let { loadKoinModules(it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, where Moxy creates the presenters that may inject from these
        // modules.
        dependenciesLoader.value
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (shouldAdjustLayout) {
            @Suppress("DEPRECATION")
            dialog?.window?.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        // The snackbar hangs on the dialog's own window, so it shows above the dialog rather than
        // behind it.
        dialog?.window?.decorView?.let { messageManager = SnackBarManager(it) }
    }

    override fun onResume() {
        super.onResume()
        // The screen view is sent only while analytics is enabled.
        if (eventManager.isEnabled) {
            eventManager.trackEvent(EventManager.AuthorTodayEvent.Screen(screenName, javaClass.name, category))
        }
    }

    override fun onDestroyView() {
        // Cleared so the snackbar manager does not hold the destroyed window's view.
        messageManager = null
        super.onDestroyView()
    }
}
