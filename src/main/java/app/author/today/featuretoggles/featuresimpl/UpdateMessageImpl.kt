/*
 * Finds an update message for the running app version in Remote Config: after fetch-and-activate,
 * a JSON string is parsed into version code and message pairs and the Deferred completes with the
 * chosen pair or null.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.core.build_config.BuildConfigData
import app.author.today.navigation.features.UpdateMessageFeature

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

import org.json.JSONObject

class UpdateMessageImpl(
    private val buildConfigData: BuildConfigData
) : UpdateMessageFeature {

    /**
     * The result is nullable: null means no message applies or the config could not be read.
     */
    override fun load(): Deferred<Pair<Long, String>?> = CompletableDeferred<Pair<Long, String>?>().apply {
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener {
            val remoteConfigValue: String =
                FirebaseRemoteConfig.getInstance().getString("feature_update_message")
            try {
                // A value that is not a JSON object throws here and leads to null.
                val json = JSONObject(remoteConfigValue)
                // ключи — коды версий; берётся первая версия не ниже текущей
                this.complete(
                    json.keys().asSequence()
                        .associate { it.toLong() to json.getString(it) }
                        .toSortedMap()
                        .let { map ->
                            map.keys
                                .firstOrNull { key -> key >= buildConfigData.appVersionCode }
                                ?.let { Pair(it, map[it] ?: "") }
                                ?.takeIf { it.second.isNotBlank() }
                        }
                )
            } catch (_: Throwable) {
                // Any error, such as a key that is not a number failing toLong, still completes
                // the Deferred so awaiting callers resume.
                this.complete(null)
            }
        }
    }
}
