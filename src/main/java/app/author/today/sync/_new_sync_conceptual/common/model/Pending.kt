/*
 * Queued operation with id and time whose data is serialised to JSON for storage; execute may
 * return null, before and rollback default to no-ops, the dependency and conflict sets default to
 * empty, and Result wraps either a success value or an error.
 */
package app.author.today.sync._new_sync_conceptual.common.model

import app.author.today.core.conception.data.model.WithId
import app.author.today.core.conception.data.model.WithTime

import proguard.annotation.Keep
import proguard.annotation.KeepImplementations

@Keep
@KeepImplementations
interface Pending<T, R> : WithTime, WithId {
    val type: Int

    val dependencies: Set<Any>
        get() = emptySet()
    val conflicts: Set<Any>
        get() = emptySet()

    val data: T?

    suspend fun execute(): R?
    suspend fun before() = Unit
    suspend fun rollback() = Unit

    sealed class Result<out T> {
        class Success<T>(val data: T) : Result<T>()
        class Failure<T>(val error: Throwable) : Result<T>()
    }
}
