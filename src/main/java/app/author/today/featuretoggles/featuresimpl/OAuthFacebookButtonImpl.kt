/*
 * Reads the feature_oauth_facebook_button_access flag after fetching and activating Remote Config
 * and delivers it through a Deferred.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.navigation.features.OAuthFacebookButtonFeature
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

internal class OAuthFacebookButtonImpl : OAuthFacebookButtonFeature {

    override fun load(): Deferred<Boolean> {
        val deferred = CompletableDeferred<Boolean>()
        // The listener runs on success or failure. On failure, getBoolean returns the previously
        // active value, or false if the key was never set.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener {
            onRemoteConfigFetched(deferred, it)
        }
        return deferred
    }

    private fun onRemoteConfigFetched(deferred: CompletableDeferred<Boolean>, it: Task<Boolean>) {
        val alert = FirebaseRemoteConfig.getInstance().getBoolean("feature_oauth_facebook_button_access")
        deferred.complete(alert)
    }
}
