package app.author.today

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** The start job: the launcher intent leads through the start screen to the home feed in the main shell. */
@RunWith(StartRunner::class)
class AppStartTest {

    /** The application started Koin; the next test class starts its own. */
    @After
    fun stopAppKoin() = stopKoin()

    @Test
    fun launcherReachesTheHomeFeed() {
        // Any other visible fragment would lengthen this string, so the home feed must be the only
        // visible one.
        assertEquals("MainActivityImpl / HomeFragmentImpl", StartApp().reach())
    }
}
