/*
 * Supplies coroutine exception handlers that log uncaught failures through Napier while skipping
 * cancellation. Several zero-argument accessors return one shared logging handler. The
 * one-argument factories each build a fresh handler that logs the failure and then passes the
 * throwable to a callback the caller supplies.
 */
package app.author.today.core.coroutines

import io.github.aakira.napier.Napier

import java.util.concurrent.CancellationException

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

private val emptyHandler: CoroutineExceptionHandler = object : CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) = Unit
}

private val loggingHandler: CoroutineExceptionHandler = object : CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Cancellation is the normal way coroutines stop, so it is filtered out rather than logged
        // as an error.
        if (exception !is CancellationException) Napier.e("", exception)
    }
}

fun getLoggingHandler(): CoroutineExceptionHandler = loggingHandler

fun createAnalyticsHandler(onError: (Throwable) -> Unit): CoroutineExceptionHandler =
    object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (exception !is CancellationException) {
                // Logging runs before onError, so the failure is already recorded even if the
                // callback itself throws.
                Napier.e("", exception)
                onError(exception)
            }
        }
    }

// Names the callers use for the two handlers above.
fun exceptionHandler(): CoroutineExceptionHandler = loggingHandler

fun exceptionHandler(onError: (Throwable) -> Unit): CoroutineExceptionHandler = createAnalyticsHandler(onError)

fun defaultExceptionHandler(): CoroutineExceptionHandler = loggingHandler

val defaultExceptionHandler: CoroutineExceptionHandler get() = loggingHandler

fun createExceptionHandler(onError: (Throwable) -> Unit): CoroutineExceptionHandler = createAnalyticsHandler(onError)
