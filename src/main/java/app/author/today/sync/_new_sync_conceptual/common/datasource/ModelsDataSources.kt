package app.author.today.sync._new_sync_conceptual.common.datasource

import app.author.today.core.conception.data.model.ModelLocal
import app.author.today.core.conception.data.model.ModelRemote

/**
 * Sync storage operations for one model type, always scoped to a user id.
 */
interface ModelsDataSources<Ml : ModelLocal, Mr : ModelRemote> {
    suspend fun deleteByIds(userId: Int, ids: List<Any>)
    suspend fun insertAll(userId: Int, models: List<Mr>)
    suspend fun updateAll(userId: Int, models: List<Mr>)
    suspend fun markDeleted(userId: Int, ids: List<Any>)
}
