/*
 * Reschedules an app-state check after a wait that depends on the last observed state. It keeps at
 * most one pending check by cancelling the previous job before launching the next one on its own
 * background scope.
 */
package app.author.today.net.app_state_checker

import app.author.today.core.coroutines.exceptionHandler
import app.author.today.core_shared_entities.entity.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class CheckAppStateRepeatManager(
    private val appStateChecker: AppStateChecker
): CoroutineScope {
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Default + exceptionHandler()
    private var job: Job? = null

    // Cancels the pending check and schedules a new one after a state-dependent delay
    fun repeat(appState: AppState) {
        // Cancelling first means repeated calls restart the timer instead of stacking several
        // checks.
        job?.cancel()
        job = launch {
            // The wait is five minutes for a missing API, a missing website or all systems down,
            // and one minute when offline; any other state throws inside the launched coroutine,
            // not in the caller.
            val delay = when (appState) {
                AppState.NoAPI, AppState.NoWebsite -> 300_000L
                AppState.Offline -> 60_000L
                AppState.AllSystemsDown -> 300_000L
                else -> error("Unexpected appState: $appState")
            }
            delay(delay)
            appStateChecker.checkAppState()
        }
    }

}
