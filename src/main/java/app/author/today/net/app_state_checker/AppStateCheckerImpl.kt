/*
 * Works out the app's connection state by probing the monitoring API and keeping the latest result
 * in a state flow. checkAppState returns the cached state while the last probe is recent.
 * Otherwise it probes the API and the website check, maps the two results to an AppState and
 * stores it. Any result other than Online is handed to the repeat manager, which holds this
 * instance. checkWebsite exposes that same flow.
 */
package app.author.today.net.app_state_checker

import app.author.today.core.extensions.now
import app.author.today.core_shared_entities.entity.AppState
import app.author.today.net.data.api.MonitoringApi
import app.author.today.net.exception.call
import app.author.today.net.processing.TooManyRequestsExecutor
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

internal class AppStateCheckerImpl(
    private val monitoringApi: MonitoringApi,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor
) : AppStateChecker {

    /**
     * Epoch seconds of the last probe; starting at 0 makes the first call always probe.
     */
    private var lastCheckTime = 0L
    private val stateFlow: MutableStateFlow<AppState> = MutableStateFlow(AppState.Starting)
    private val repeatManager = CheckAppStateRepeatManager(this)

    /**
     * Проверка клиентского Api
     */
    private suspend fun isApiAlive(): Boolean {
        return try {
            val apiStatus = tooManyRequestsExecutor.execute(false) {
                monitoringApi.checkApi().call()
            }
            // Only the exact reply "OK" counts as alive.
            apiStatus == "OK"
        } catch (e: CancellationException) {
            // A cancelled probe keeps the API counted as alive unless NoAPI is already stored, so
            // cancellation alone cannot switch the state to NoAPI.
            stateFlow.value != AppState.NoAPI
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * Заглушка - эмуляция проверки доступа к сайту
     */
    private fun isWebsiteAvailable(): Boolean {
        return true
    }

    private fun setAppState(appState: AppState) {
        stateFlow.value = appState
    }

    override suspend fun checkAppState(): AppState {
        // Timeouts in seconds: 120 for online states, 30 for the rest
        if (onlineStates.contains(stateFlow.value)
            && (now().epochSeconds - lastCheckTime) < 120L
            || !onlineStates.contains(stateFlow.value)
            && (now().epochSeconds - lastCheckTime) < 30L
        ) {
            // && binds tighter than ||. For example, Online checked 100 s ago is returned from
            // cache, but NoAPI checked 40 s ago is probed again.
            return stateFlow.value
        }

        // Stamped before probing, so the window runs from the start of this check whether or not
        // it succeeds.
        lastCheckTime = now().epochSeconds

        val isApiAlive = isApiAlive()
        val isWebsiteAvailable = isWebsiteAvailable()

        val appState = when {
            !isApiAlive && !isWebsiteAvailable -> AppState.AllSystemsDown
            !isApiAlive -> AppState.NoAPI
            !isWebsiteAvailable -> AppState.NoWebsite
            else -> AppState.Online
        }

        setAppState(appState)

        when (appState) {
            AppState.AllSystemsDown,
            AppState.Offline,
            AppState.NoWebsite,
            AppState.NoAPI -> {
                repeatManager.repeat(appState)
            }

            else -> {}
        }

        return appState
    }

    /**
     * Ignores the reply body and leaves stateFlow unchanged.
     */
    override suspend fun checkApi(): Boolean {
        return try {
            tooManyRequestsExecutor.execute(false) {
                monitoringApi.checkApi().call()
            }
            true
        } catch (e: Exception) {
            // Only network failures mean there is no connection
            e !is IOException
        }
    }

    override suspend fun checkWebsite(): MutableStateFlow<AppState> {
        return stateFlow
    }

    companion object {
        /**
         * States that get the longer 120-second cache window.
         */
        private val onlineStates = setOf(AppState.Online, AppState.Starting)
    }
}
