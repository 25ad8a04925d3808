/*
 * Checks that CheckWorkForRestrictionsImpl blocks works by tag according to the remote config
 * value feature_hidden_tags. Each call to opened() writes that value, activates it and checks
 * every work on Dispatchers.Default, polling until the results are ready. Hidden genres are always
 * empty and the works carry no genres, so only tags decide the outcome. The config instance is
 * shared by the whole process, which is why @After clears the value again.
 */
package app.author.today.work_use_cases_impl

import android.app.Application
import android.os.Looper
import app.author.today.core_shared_entities.entity.work.WorkGenreIdsProvider
import app.author.today.core_shared_entities.entity.work.WorkTagsProvider
import app.author.today.work_use_cases.domain.BlockOpenRestrictedWorks
import app.author.today.work_use_cases.domain.GetHiddenGenresIdsForUser
import app.author.today.work_use_cases_impl.domain.CheckWorkForRestrictionsImpl
import app.author.today.work_use_cases_impl.domain.GetHiddenTagsForUserImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The tags the remote config hides (feature_hidden_tags): which works they restrict. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HiddenTagsTest {

    /**
     * Tags are typed Any, as the provider interface declares them; these tests pass only strings.
     */
    private class Work(override val tags: List<Any>) : WorkTagsProvider, WorkGenreIdsProvider {
        override fun getGenreIds() = emptyList<Int>()
    }

    private val noHiddenGenres = object : GetHiddenGenresIdsForUser {
        override suspend fun getHiddenGenresIds() = Result.success(emptyList<Int>())
    }
    private val blocking = object : BlockOpenRestrictedWorks {
        override suspend fun blockOpenRestrictedWorks() = Result.success(true)
    }

    private val config = FirebaseRemoteConfig.getInstance()

    /** Whether each work may be opened while the remote config's value is [hidden]. */
    private fun opened(hidden: String, vararg works: Work): List<Boolean> {
        // A zero minimum fetch interval stops fetchAndActivate from reusing an earlier fetch, so
        // each call sees the value just set.
        config.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build())
        config.setRemoteValues(mapOf("feature_hidden_tags" to hidden))
        config.fetchAndActivate()
        val check = CheckWorkForRestrictionsImpl(noHiddenGenres, GetHiddenTagsForUserImpl(), blocking)
        // the config answers on the main looper, turned here while the check runs off it
        val result = GlobalScope.async(Dispatchers.Default) { works.map { check.checkTagRestrictions(it) } }
        // Gives up after five seconds; getCompleted then throws IllegalStateException, failing the
        // test instead of letting it hang.
        val deadline = System.currentTimeMillis() + 5000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // getCompleted is an experimental coroutines API, hence the opt-in suppression.
        @Suppress("OPT_IN_USAGE")
        return result.getCompleted()
    }

    @After
    fun noTagHidden() {
        config.setRemoteValues(emptyMap())
        config.fetchAndActivate()
    }

    @Test
    fun aHiddenTagRestrictsTheWorksThatCarryItAndAnEmptyValueHidesNone() {
        val untagged = Work(emptyList())
        val magic = Work(listOf("Magic", "north"))
        val space = Work(listOf("space"))
        // An empty value restricts nothing, so all three works, the untagged one included, may be
        // opened.
        assertEquals(listOf(true, true, true), opened("", untagged, magic, space))
        // Only the work tagged "Magic" is restricted by " magic ,": the expected results mean
        // entries are trimmed, compared without case, and the empty entry after the comma matches
        // nothing.
        assertEquals(listOf(true, false, true), opened(" magic ,", untagged, magic, space))
    }
}
