package app.author.today.settings.domain.usecases.contract

import app.author.today.settings.domain.entity.UpdateItem
import kotlinx.coroutines.flow.Flow

interface GetAvailableUpdates {
    /**
     * A null list inside the flow is a possible emission distinct from an empty list.
     */
    suspend fun getAvailableUpdates(): Flow<List<UpdateItem>?>
}
