/*
 * Fetches and activates Remote Config, then turns the feature_in_app_update number into either an
 * updater configured with an update type or null. The result is delivered through a Deferred,
 * which completes whether or not the fetch succeeded.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.inappupdate.InAppUpdaterImpl
import app.author.today.navigation.features.InAppUpdateFeature
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

internal class InAppUpdateFeatureImpl : InAppUpdateFeature {


    override fun load(): Deferred<InAppUpdaterImpl?> {
        val deferred = CompletableDeferred<InAppUpdaterImpl?>()
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener {
            // this is the feature instance, handed to the callback so it can call toUpdateType.
            onRemoteConfigFetched(deferred, this, it)
        }
        return deferred
    }

    private fun onRemoteConfigFetched(
        deferred: CompletableDeferred<InAppUpdaterImpl?>,
        feature: InAppUpdateFeatureImpl,
        it: Task<Boolean>
    ) {
        // getLong gives 0 for a key that was never set, so a missing value also disables updates.
        val type = FirebaseRemoteConfig.getInstance().getLong("feature_in_app_update")
        // 0 turns the in-app update off
        if (type == 0L) {
            deferred.complete(null)
        } else {
            val updateType = feature.toUpdateType(type)
            deferred.complete(InAppUpdaterImpl(updateType))
        }
    }

    /**
     * Maps 1 to IMMEDIATE and 2 to FLEXIBLE. Every other nonzero value, negatives included, falls
     * back to FLEXIBLE; for example, 7 yields FLEXIBLE.
     */
    private fun toUpdateType(value: Long): InAppUpdateFeature.UpdateType {
        return when {
            value == 1L -> InAppUpdateFeature.UpdateType.IMMEDIATE
            value == 2L -> InAppUpdateFeature.UpdateType.FLEXIBLE
            else -> InAppUpdateFeature.UpdateType.FLEXIBLE
        }
    }

    private companion object
}
