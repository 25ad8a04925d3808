/*
 * Contract for probing availability: a combined app state, a stream of website states and an API
 * flag.
 */
package app.author.today.net.app_state_checker

import app.author.today.core_shared_entities.entity.AppState
import kotlinx.coroutines.flow.Flow

interface AppStateChecker {
    suspend fun checkAppState(): AppState
    suspend fun checkWebsite(): Flow<AppState>
    suspend fun checkApi(): Boolean
}
