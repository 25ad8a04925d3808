/*
 * Runs a suspending action and retries it whenever it throws ServerError.TooManyRequests, sleeping
 * the server's retryAfter seconds first; any other ServerError is rethrown.
 */
package app.author.today.net.processing

import app.author.today.net.exception.ServerError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class TooManyRequestsExecutor(private val userFeedback: UserFeedback) {
    companion object;

    interface UserFeedback {
        fun invoke()
    }

    suspend fun <T> execute(needFeedback: Boolean, action: suspend () -> T): T {
        var totalWaitTime = 0
        var hasShownFeedback = false

        while (true) {
            try {
                return action.invoke()
            } catch (e: ServerError) {
                when (e) {
                    is ServerError.TooManyRequests -> {
                        totalWaitTime += e.retryAfter

                        // Waits add up across attempts: with retryAfter 4, feedback shows once on
                        // the third failure (total 12) and retries then go on with no cap; without
                        // feedback, a total of 90 or more rethrows instead.
                        if (!hasShownFeedback && totalWaitTime >= 10 && needFeedback) {
                            withContext(Dispatchers.Main.immediate) { userFeedback.invoke() }
                            hasShownFeedback = true
                        } else if (!needFeedback && totalWaitTime >= 90) {
                            throw e
                        }

                        delay(e.retryAfter * 1000L)
                    }

                    else -> throw e
                }
            }
        }
    }
}
