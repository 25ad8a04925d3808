/*
 * Suspends the calling coroutine for one millisecond, without blocking the thread.
 */
package app.author.today.core.navigation

import kotlinx.coroutines.delay

suspend fun delayOneMillis() = delay(1)
