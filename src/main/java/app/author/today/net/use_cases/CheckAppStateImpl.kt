/*
 * Delegates the application state check straight to the injected AppStateChecker, adding no logic.
 */
package app.author.today.net.use_cases

import app.author.today.net.app_state_checker.AppStateChecker

internal class CheckAppStateImpl(
    private val appStateChecker: AppStateChecker
) : CheckAppState {

    override suspend fun check() {
        appStateChecker.checkAppState()
    }
}
