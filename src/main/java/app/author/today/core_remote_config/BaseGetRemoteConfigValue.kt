/*
 * Reads one Firebase Remote Config value by key, using a reader function such as getBoolean or
 * getLong that subclasses supply. Three entry points share one optional in-memory cache.
 * fetchDeferred and invoke start a fetch and hand back the value read once the fetch completes,
 * while getValue answers at once from the current config and refreshes the cache in the
 * background. When withCache is true, a cached value short-circuits all three.
 */
package app.author.today.core_remote_config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

abstract class BaseGetRemoteConfigValue<T>(
    protected val key: String,
    private val withCache: Boolean,
    private val getValueMethod: FirebaseRemoteConfig.(String) -> T
) {

    /**
     * Null means nothing has been loaded yet; the cache is consulted only when withCache is true.
     */
    private var cache: T? = null

    fun fetchDeferred(): Deferred<T> {
        return CompletableDeferred<T>()
            .also { deferred ->
                val instance = FirebaseRemoteConfig.getInstance()
                if (withCache && cache != null) {
                    deferred.complete(cache!!)
                } else {
                    // The complete listener fires on both success and failure, so the deferred is
                    // completed either way, and the failure listener only logs. The cache is
                    // written here even when withCache is false.
                    instance.fetch()
                        .addOnCompleteListener {
                            cache = instance.getValueMethod(key)
                            deferred.complete(cache!!)
                        }
                        .addOnFailureListener {
                            Napier.e("get remote config: $key", it)
                        }
                }
            }
    }

    suspend operator fun invoke(): T {
        if (withCache && cache != null) {
            return cache!!
        }
        val instance = FirebaseRemoteConfig.getInstance()
        // Resumes from the complete listener, which runs whether the fetch succeeded or failed, so
        // the caller does not stay suspended after a failed fetch.
        return suspendCoroutine { coroutine ->
            instance.fetch()
                .addOnCompleteListener {
                    coroutine.resume(instance.getValueMethod(key))
                }
                .addOnFailureListener {
                    Napier.e("get remote config: $key", it)
                }
        }.also {
            // Unlike fetchDeferred, invoke stores the value only when caching is enabled.
            if (withCache) {
                cache = it
            }
        }
    }

    // Returns the currently active value; the fetched one is only stored in the cache
    fun getValue(): T {
        if (withCache && cache != null) {
            return cache!!
        }
        return FirebaseRemoteConfig
            .getInstance()
            .also { instance ->
                instance
                    .fetch()
                    .addOnCompleteListener {
                        cache = instance.getValueMethod(key)
                    }
            }
            .getValueMethod(key)
    }
}
