package app.author.today.net.use_cases

import app.author.today.core_shared_entities.entity.AppState
import kotlinx.coroutines.flow.Flow

/**
 * Check application state and returns flow for updates
 * */
interface GetAppStateFlow {

    /**
     * Updates arrive through the returned flow, not as a return value.
     */
    suspend fun getFlow(): Flow<AppState>
}
