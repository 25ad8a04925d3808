/*
 * Hosts the audiobook player as a single fragment screen opened from an Intent that carries a
 * parcelable Screen under the class-name key. On first creation the fragment screen is built from
 * that extra. On a new intent the player fragment already shown is reused through openWork, and
 * the router navigates only when no player fragment is current. After each read, the extra is
 * rewritten with autoPlay false, and on creation the chapter is cleared too, so reading the same
 * intent again does not restart playback.
 */
package app.author.today.audiobook_player.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import app.author.today.audiobook_player.audioBooksPlayerViewModule
import app.author.today.audiobook_player.presentation.view.fragment.AudiobookPlayerFragment
import app.author.today.core.base_components.BaseActivity
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.extensions.isTablet
import app.author.today.navigation.features.AudiobookPlayerFeature
import app.author.today.navigation_api.common.screen.AuthorTodayActivityScreen
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen
import kotlinx.parcelize.Parcelize
import org.koin.android.ext.android.inject
import org.koin.core.module.Module

internal class AudiobookPlayerActivity : BaseActivity() {

    private val router: AuthorTodayRouter by inject()

    /**
     * Parcelable navigation target. It is written into the launching Intent as itself and read
     * back in both getInitialScreen and onNewIntent.
     */
    @Parcelize
    class Screen(
        val workId: Int,
        val chapterId: Int?,
        val autoPlay: Boolean,
    ) : AudiobookPlayerFeature.Screen(workId, chapterId, autoPlay) {

        // REORDER_TO_FRONT brings an existing instance of this activity forward instead of
        // stacking a new one, so repeated launches arrive through onNewIntent.
        override fun createIntent(context: Context): Intent {
            return Intent(context, AudiobookPlayerActivity::class.java).apply {
                putExtra(Screen::class.java.name, this@Screen)
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Phones are locked to portrait, while tablets keep the default orientation.
        if (!isTablet()) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes the intent property return the new intent, which getInitialScreen and
        // the code below read.
        setIntent(intent)
        // Lazy, so getInitialScreen runs, rewriting the new intent's extra, only in the two
        // navigate branches and not when the current player fragment is reused.
        val newScreen by lazy { getInitialScreen(intent?.extras) }
        val currentFragment = currentFragment
        if (currentFragment == null) {
            router.navigateTo(newScreen)
        } else if (currentFragment is AudiobookPlayerFragment) {
            // Fails with IllegalArgumentException if the extra is missing. The message includes
            // the intent, its extras and the same key read as an AuthorTodayActivityScreen, to
            // show whether a screen of another type sits there.
            val screen = requireNotNull(
                this.intent?.extras?.getParcelable<Screen>(
                    Screen::class.java.name
                )
            ) {
                "Activity Screen (${Screen::class.java.name}) is null, cause: intent - ${this.intent}, " +
                    "extras - ${this.intent?.extras}, " +
                    "screen - ${this.intent?.extras?.getParcelable<AuthorTodayActivityScreen>(Screen::class.java.name)}"
            }
            currentFragment.openWork(screen.workId, screen.chapterId, screen.autoPlay)
            // Keeps the work and chapter but clears autoPlay. For example, an extra of (7, 3,
            // true) becomes (7, 3, false) after the fragment is told to open it.
            intent?.putExtra(
                Screen::class.java.name,
                Screen(workId = screen.workId, chapterId = screen.chapterId, false)
            )
        } else {
            router.navigateTo(newScreen)
        }
    }

    // The sleep timer's module is one of the application's; listed here too, DiMonitor would skip this screen's module.
    override val modules: List<Module>
        get() = listOf(audioBooksPlayerViewModule)

    /**
     * The Bundle argument is not used, and the screen always comes from the current intent's
     * extra.
     */
    override fun getInitialScreen(savedInstanceState: Bundle?): AuthorTodayFragmentScreen {
        val screen = requireNotNull(
            intent?.extras?.getParcelable<Screen>(
                Screen::class.java.name
            )
        ) {
            "Activity Screen (${Screen::class.java.name}) is null, cause: intent - $intent, " +
                "extras - ${intent?.extras}, " +
                "screen - ${intent?.extras?.getParcelable<AuthorTodayActivityScreen>(Screen::class.java.name)}"
        }
        val fragmentScreen = AudiobookPlayerFragment.Screen(
            workId = screen.workId,
            chapterId = screen.chapterId,
            autoPlay = screen.autoPlay
        )
        // Overwrites the extra with the same work, no chapter and no autoplay. For example, (7, 3,
        // true) yields a fragment screen of (7, 3, true) while the extra becomes (7, null, false).
        intent.putExtra(
            Screen::class.java.name,
            Screen(
                workId = requireNotNull(
                    intent?.extras?.getParcelable<Screen>(
                        Screen::class.java.name
                    )
                ) {
                    "Activity Screen (${Screen::class.java.name}) is null, cause: intent - $intent, " +
                        "extras - ${intent?.extras}, " +
                        "screen - ${intent?.extras?.getParcelable<AuthorTodayActivityScreen>(Screen::class.java.name)}"
                }.workId,
                chapterId = null,
                autoPlay = false
            )
        )
        return fragmentScreen
    }
}
