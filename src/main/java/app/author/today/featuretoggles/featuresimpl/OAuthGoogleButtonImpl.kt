/*
 * Reports whether the Google sign-in button is enabled, as a Deferred completed with a Firebase
 * Remote Config flag once config activation ends.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.navigation.features.OAuthGoogleButtonFeature

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class OAuthGoogleButtonImpl : OAuthGoogleButtonFeature {
    override fun load(): Deferred<Boolean> = CompletableDeferred<Boolean>().apply {
        // This only activates values fetched earlier and does not fetch from the network itself.
        FirebaseRemoteConfig.getInstance().activate().addOnCompleteListener {
            this.complete(FirebaseRemoteConfig.getInstance().getBoolean("feature_oauth_google_button_access"))
        }
    }
}
