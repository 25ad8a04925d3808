/*
 * Reports whether the VK sign-in button is enabled: it fetches and activates Firebase Remote
 * Config, then completes the returned Deferred with the flag.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.navigation.features.OAuthVkButtonFeature

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class OAuthVkButtonImpl : OAuthVkButtonFeature {
    override fun load(): Deferred<Boolean> = CompletableDeferred<Boolean>().apply {
        // The listener runs on success and on failure, so the Deferred completes in both cases.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener {
            this.complete(FirebaseRemoteConfig.getInstance().getBoolean("feature_oauth_vk_button_access"))
        }
    }
}
