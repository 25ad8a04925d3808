/*
 * Fetches and activates Remote Config, then parses the feature_library_statuses_representations
 * JSON into display text keyed by work format and then by library status. Keys at both levels are
 * numeric ids, converted through the network enums into domain enums. The parsed map is delivered
 * through a Deferred. Any failure in parsing or converting completes it with null rather than with
 * a partial map.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.converter.enums.netToWorkFormat
import app.author.today.converter.enums.netToWorkLibraryStatus
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.navigation.features.LibraryStatusesRepresentationsFeature
import app.author.today.net.data.api.model.work.enums.WorkFormatNet
import app.author.today.net.data.api.model.work.enums.WorkInLibraryStateNet
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import org.json.JSONObject

internal class LibraryStatusesRepresentationsImpl : LibraryStatusesRepresentationsFeature {

    override fun load(): Deferred<Map<WorkFormat, Map<WorkLibraryStatus, String>>?> {
        val deferred = CompletableDeferred<Map<WorkFormat, Map<WorkLibraryStatus, String>>?>()
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener {
            onRemoteConfigFetched(deferred, it)
        }
        return deferred
    }

    private fun onRemoteConfigFetched(
        deferred: CompletableDeferred<Map<WorkFormat, Map<WorkLibraryStatus, String>>?>,
        it: Task<Boolean>
    ) {
        try {
            // JSON: work format id -> (library state id -> text)
            val json = JSONObject(FirebaseRemoteConfig.getInstance().getString("feature_library_statuses_representations"))
            // associate keeps the last pair for a repeated key, so two format ids converting to
            // the same WorkFormat leave only the inner map seen last.
            val mutableMap = json.keys()
                .asSequence()
                .associate { key:String ->
                    val workFormat = key
                        .toInt()
                        .let { format ->
                            WorkFormatNet.fromValue(format)
                        }
                        .let { format ->
                            format.netToWorkFormat()
                        }

                    val jsonStatus = json
                        .getJSONObject(key)

                    val status = jsonStatus
                        .keys()
                        .asSequence()
                        .associate { statusKey: String ->
                            val statusValue = statusKey
                                .toInt()
                                .let { net ->
                                    WorkInLibraryStateNet.fromValue(net)
                                }
                                .let { net ->
                                    net.netToWorkLibraryStatus()
                                }


                            // getString coerces non-string values, such as numbers, into their
                            // text form instead of failing.
                            val value = jsonStatus.getString(statusKey)

                            statusValue to value
                        }

                    workFormat to status
                }
            deferred.complete(mutableMap)
        } catch (e: Throwable) {
            deferred.complete(null)
        }
    }


}
