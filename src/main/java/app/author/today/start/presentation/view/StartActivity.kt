/*
 * Starts the app through a splash screen. App opens are reported to AppMetrica, and on Android 12
 * and newer the splash stays up while shouldKeepSplash returns true. The presenter comes from the
 * Koin scope through Moxy and is told to continue startup. When it reports OnLoaded, the activity
 * either closes a redundant launcher entry or hands the intent to the presenter. createIntent
 * builds intents that carry a Parcelable screen.
 */
package app.author.today.start.presentation.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.author.today.core.base_components.mvp.MvpBaseActivity
import app.author.today.core.extensions.koinScope
import app.author.today.start.startModule
import app.author.today.start.presentation.contract.Start
import com.github.terrakok.cicerone.Screen
import io.appmetrica.analytics.AppMetrica
import moxy.ktx.moxyPresenter
import org.koin.core.module.Module

internal class StartActivity : MvpBaseActivity(), Start.View {
    override val modules: List<Module> = listOf(startModule)

    /**
     * The factory lambda runs only when Moxy creates a new presenter, so continueStartup here
     * fires once per presenter instance.
     */
    private val presenter: Start.Presenter by moxyPresenter {
        koinScope(this).get<Start.Presenter>().apply {
            continueStartup()
        }
    }

    override fun createScreen(savedInstanceState: Bundle?): Screen? = null

    private fun shouldKeepSplash(): Boolean = true

    override fun showState(state: Start.State) {
        when (state) {
            Start.State.OnLoading -> {
            }

            Start.State.OnLoaded -> {
                val isTaskRoot = this.isTaskRoot
                // A launcher intent arriving on top of an existing task just resumes that task
                val isLauncherIntent = intent.run {
                    action == Intent.ACTION_MAIN && hasCategory(Intent.CATEGORY_LAUNCHER)
                }
                // Only a launcher intent on a non-root activity is finished; task roots and other
                // intents go to handleLaunch along with the root flag.
                if (!isTaskRoot && isLauncherIntent) {
                    finish()
                    return
                }

                presenter.handleLaunch(isTaskRoot, intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A null bundle means a fresh creation rather than recreation after rotation or process
        // restore, so each open is reported once.
        if (savedInstanceState == null) {
            AppMetrica.reportAppOpen(intent)
        }

        // The splash is installed before super.onCreate, and its keep condition is polled until it
        // returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            installSplashScreen().setKeepOnScreenCondition {
                shouldKeepSplash()
            }
        }

        super.onCreate(savedInstanceState)
        presenter.continueStartup()
    }

    override fun onNewIntent(intent: Intent?) {
        // A new intent delivered to the running instance counts as another app open; a null intent
        // is skipped.
        intent?.let(AppMetrica::reportAppOpen)
        super.onNewIntent(intent)
    }

    companion object {
        fun createIntent(
            context: Context,
            screen: Screen
        ): Intent {
            // The screen travels as a Parcelable extra under "KEY_SCREEN", so any other screen
            // throws IllegalStateException through error.
            if (screen is Parcelable) {
                return Intent(context, StartActivity::class.java).apply {
                    putExtra("KEY_SCREEN", screen)
                    addCategory(Intent.CATEGORY_DEFAULT)
                }
            } else {
                error("Screen must be Parcelable")
            }
        }
    }
}
