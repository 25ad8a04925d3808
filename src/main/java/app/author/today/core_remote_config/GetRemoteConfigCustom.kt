package app.author.today.core_remote_config

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Reads the key as a string and maps it to T with transform.
 */
class GetRemoteConfigCustom<T>(
    key: String,
    withCache: Boolean = true,
    transform: (String) -> T
) {

    val stringConfig = GetRemoteConfigString(key, withCache)

    private val transformImpl = transform

    /**
     * The handler runs only once the string deferred is completed or cancelled.
     */
    fun deferred(): Deferred<T> {
        return CompletableDeferred<T>()
            .also { deferred ->
                val handler = DeferredHandler(
                    deferred,
                    this
                )
                handler.deferedString.invokeOnCompletion(handler)
            }
    }

    suspend operator fun invoke(): T {
        return transformImpl(stringConfig.invoke())
    }

    fun getValue(): T {
        return transformImpl(stringConfig.getValue())
    }

    // Completes the deferred with the transformed string value
    private class DeferredHandler<T>(
        private val deferred: CompletableDeferred<T>,
        private val custom: GetRemoteConfigCustom<T>
    ) : (Throwable?) -> Unit {
        val deferedString = custom.stringConfig.fetchDeferred()

        override fun invoke(throwable: Throwable?) {
            // The handler runs after the string deferred has completed, so getCompleted
            // returns its value.
            deferred.complete(
                custom.transformImpl(
                    deferedString.getCompleted()
                )
            )
        }
    }
}
