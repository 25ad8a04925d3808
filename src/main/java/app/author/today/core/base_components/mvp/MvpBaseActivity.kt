/*
 * Sends BaseActivity's module list and start screen through a chain of overridable hooks, each
 * defaulting to the next. It mirrors the activity lifecycle onto one Moxy delegate.
 */
package app.author.today.core.base_components.mvp

import android.os.Bundle
import app.author.today.core.base_components.BaseActivity
import com.github.terrakok.cicerone.Screen
import moxy.MvpDelegate
import moxy.MvpDelegateHolder
import org.koin.core.module.Module

/**
 * [BaseActivity] with a Moxy delegate (as moxy's MvpAppCompatActivity drives it). Subclasses give their
 * Koin modules through [modules], [screens], [provideModules] or [getKoinModules], and their first
 * screen through [createScreen], [createStartScreen] or [createFragmentScreen].
 */
abstract class MvpBaseActivity : BaseActivity(), MvpDelegateHolder {

    /**
     * Lazy, so the delegate is built on first use. Every lifecycle callback below shares this one
     * instance.
     */
    private val delegate: MvpDelegate<out MvpBaseActivity> by lazy { MvpDelegate(this) }

    /**
     * This is a getter, so each read calls provideModules again. By default the chain ends at
     * screens, which is an empty list.
     */
    override val modules: List<Module> get() = provideModules()

    protected open val screens: List<Module> = emptyList()

    protected open fun provideModules(): List<Module> = getKoinModules()

    protected open fun getKoinModules(): List<Module> = screens

    protected open fun createScreen(savedInstanceState: Bundle?): Screen? = createStartScreen(savedInstanceState)

    protected open fun createStartScreen(savedInstanceState: Bundle?): Screen? = createFragmentScreen(savedInstanceState)

    /**
     * End of the start-screen chain. Returning null leaves getInitialScreen with no screen unless
     * a subclass overrides one of the three hooks.
     */
    protected open fun createFragmentScreen(savedInstanceState: Bundle?): Screen? = null

    override fun getInitialScreen(savedInstanceState: Bundle?): Screen? = createScreen(savedInstanceState)

    override fun getMvpDelegate(): MvpDelegate<*> = delegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        delegate.onAttach()
    }

    override fun onResume() {
        super.onResume()
        // Attaching again on resume restores views detached in onSaveInstanceState when the
        // activity comes back without passing through onStart.
        delegate.onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        delegate.onSaveInstanceState(outState)
        // Detaching right after saving means later commands are queued in the view state instead
        // of reaching the views.
        delegate.onDetach()
    }

    override fun onStop() {
        super.onStop()
        delegate.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.onDestroyView()
        // Presenters are destroyed only when the activity is finishing. On a configuration change
        // only the views are dropped, so the presenters carry over to the recreated activity.
        if (isFinishing) delegate.onDestroy()
    }
}
