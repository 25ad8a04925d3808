/*
 * Reports whether the Yandex sign-in button is enabled, completing a Deferred with the Remote
 * Config flag after fetch-and-activate finishes.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.navigation.features.OAuthYandexButtonFeature

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class OAuthYandexButtonImpl : OAuthYandexButtonFeature {
    override fun load(): Deferred<Boolean> = CompletableDeferred<Boolean>().apply {
        // Completion happens whatever the fetch outcome, so awaiting callers are not left waiting
        // on a failed request.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener {
            this.complete(FirebaseRemoteConfig.getInstance().getBoolean("feature_oauth_yandex_button_access"))
        }
    }
}
