/*
 * Base dialog fragment that registers Koin modules once before creation, attaches a snackbar
 * message manager to the dialog window while its view exists, and reports a screen event on every
 * resume. onViewCreated sets messageManager and onDestroyView clears it, so showMessage only has
 * an effect between those two calls. The analytics info adds the parent fragment's category when
 * the dialog is nested in a BaseFragment or MvpBaseFragment.
 */
package app.author.today.core.base_components

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import app.author.today.core.R
import app.author.today.core.base_components.mvp.MvpBaseFragment
import app.author.today.core.messages.MessageManager
import app.author.today.core.messages.Messageable
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.messages.SnackBarManager
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.firebase_analytics_api.view_events.ScreenAnalyticsProvider
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module

abstract class BaseDialogFragment : AppCompatDialogFragment(), ScreenAnalyticsProvider, Messageable {

    abstract fun getScreenName(): String

    abstract fun getCategory(): String

    /**
     * Non-null only from onViewCreated until onDestroyView, and only if the dialog had a window.
     */
    protected var messageManager: MessageManager? = null
        private set

    protected open fun getDependencies(): List<Module>? = null

    /**
     * Reading value runs the block at most once per instance; a null or empty module list loads
     * nothing.
     */
    private val dependenciesLoader = lazy {
        getDependencies()?.let {
            if (it.isNotEmpty()) {
                loadKoinModules(it)
            }
        }
    }

    private fun loadDependencies() {
        dependenciesLoader.value
    }

    fun showMessage(message: String, showIfFocused: Boolean) {
        // With showIfFocused false the message is always passed on; with true, a missing dialog,
        // window or decor view counts as unfocused and nothing is shown.
        if (!showIfFocused || dialog?.window?.decorView?.hasWindowFocus() == true) messageManager?.showInfoMessage(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Modules are registered before super.onCreate so that anything resolved during base
        // creation can find them.
        loadDependencies()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        messageManager = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        trackScreen(getScreenName(), this::class.java.name, getCategory())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireDialog throws if no dialog exists; a null window just leaves messageManager null.
        requireDialog().window?.decorView?.let { container ->
            messageManager = SnackBarManager(container)
        }
    }

    open fun trackScreen(screenName: String, className: String, category: String) {
        eventManager.trackEvent(EventManager.AuthorTodayEvent.Screen(screenName, className, category))
    }

    // region ScreenAnalyticsProvider

    override val additionalInfo: MutableMap<String, String> by lazy {
        super.additionalInfo.toMutableMap().apply {
            // A parent BaseFragment or MvpBaseFragment adds its category; otherwise the map is
            // just the inherited info.
            when (val parent = parentFragment) {
                is BaseFragment -> parent.getScreenCategory()
                is MvpBaseFragment -> parent.screenCategory
                else -> null
            }?.let { put(getString(R.string.category_parent), it) }
        }
    }

    /**
     * Resolved by Koin on first access rather than at construction.
     */
    override val eventManager: EventManager by inject()

    private val messageManagerHolder: MessageManagerHolder by inject()

    // endregion
}
