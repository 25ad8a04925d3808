/*
 * Returns the Flow from AppStateChecker.checkWebsite unchanged, so subscribers receive AppState
 * updates exactly as that checker emits them.
 */
package app.author.today.net.use_cases

import app.author.today.core_shared_entities.entity.AppState
import app.author.today.net.app_state_checker.AppStateChecker
import kotlinx.coroutines.flow.Flow

internal class GetAppStateFlowImpl(
    private val appStateChecker: AppStateChecker
) : GetAppStateFlow {

    override suspend fun getFlow(): Flow<AppState> = appStateChecker.checkWebsite()
}
