/*
 * Fetches and activates Firebase Remote Config, then delivers the feature_alert string through a
 * Deferred. A blank value is completed as null.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.navigation.features.AlertFeature
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

internal class AlertFeatureImpl : AlertFeature {

    override fun load(): Deferred<String?> {
        val deferred = CompletableDeferred<String?>()
        // The listener runs whether the fetch succeeds or fails, so the Deferred always completes.
        // On failure, the value read is whatever was already active.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener {
            onRemoteConfigFetched(deferred, it)
        }
        return deferred
    }

    private fun onRemoteConfigFetched(deferred: CompletableDeferred<String?>, it: Task<Boolean>) {
        val alert = FirebaseRemoteConfig.getInstance().getString("feature_alert")
        // Blank text means there is no alert to show, so callers only need to check for null.
        val value = if (alert.isBlank()) null else alert
        deferred.complete(value)
    }
}
