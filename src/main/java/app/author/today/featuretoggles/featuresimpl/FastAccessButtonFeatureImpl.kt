/*
 * Reads the feature_simple_fast_access_button flag from Firebase Remote Config after a fetch and
 * delivers it through a Deferred.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.navigation.features.FastAccessButtonFeature
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

internal class FastAccessButtonFeatureImpl : FastAccessButtonFeature {

    override fun load(): Deferred<Boolean> {
        val deferred = CompletableDeferred<Boolean>()
        // fetch alone does not activate the fetched values, so getBoolean returns what was already
        // active, or false for a key never set. The listener fires on success or failure.
        FirebaseRemoteConfig.getInstance().fetch().addOnCompleteListener {
            onRemoteConfigFetched(deferred, it)
        }
        return deferred
    }

    private fun onRemoteConfigFetched(deferred: CompletableDeferred<Boolean>, it: Task<Void>) {
        val alert = FirebaseRemoteConfig.getInstance().getBoolean("feature_simple_fast_access_button")
        deferred.complete(alert)
    }
}
