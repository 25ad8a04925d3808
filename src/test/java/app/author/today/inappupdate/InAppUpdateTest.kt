/*
 * Two Robolectric checks of update offering. The first covers RequestUpdateChecker's record, kept
 * in SharedPreferences, of the versions it has already offered. The second covers
 * InAppUpdateFeatureImpl loading its switch from Firebase Remote Config, where a value of 0 must
 * leave the feature empty.
 */
package app.author.today.inappupdate

import android.app.Application
import android.content.Context
import android.os.Looper
import app.author.today.core.build_config.BuildConfigData
import app.author.today.featuretoggles.featuresimpl.InAppUpdateFeatureImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InAppUpdateTest {

    @Test
    fun eachNewerVersionIsOfferedOnce() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE)
        val checker = RequestUpdateChecker(prefs, BuildConfigData(17060, "1.7.060-GMS"))
        // Traced against the build's 17060: 17070 is newer and not yet offered, so true; asked
        // again, false; 17080 is newer still, true; 17050 is older, false.
        assertEquals(
            listOf(true, false, true, false),
            listOf(17070, 17070, 17080, 17050).map { checker.isNewVersion(it) }
        )
    }

    @Test
    fun remoteValueZeroTurnsTheUpdaterOff() {
        // the config is one per process: a fetch by an earlier test must not hold this one back
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build())
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("feature_in_app_update" to "0"))
        val deferred = InAppUpdateFeatureImpl().load()
        // Runs the main looper's pending tasks, so the load can complete before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(deferred.isCompleted)
        // Completed with null: a remote value of 0 yields no feature.
        assertNull(deferred.getCompleted())
    }
}
