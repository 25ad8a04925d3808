package app.author.today.core.coroutines

import kotlinx.coroutines.Job

/**
 * Runs [action] once the job completes, whatever the outcome.
 */
fun Job.finally(action: () -> Unit) {
    // The completion cause is dropped, so action cannot tell success from failure.
    invokeOnCompletion { action() }
}
