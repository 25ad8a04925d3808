/*
 * Decides whether the review dialog may be shown by fetching and activating Remote Config and
 * completing a Deferred with the flag.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.navigation.features.ReviewDialogFeature

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class ReviewDialogImpl : ReviewDialogFeature {

    override fun load(): Deferred<Boolean> = CompletableDeferred<Boolean>().apply {
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener {
            // Called on every completion, failed or not, so the Deferred is always resolved with
            // the active or default value.
            this.complete(FirebaseRemoteConfig.getInstance().getBoolean("feature_review_dialog"))
        }
    }
}
