/*
 * Declares per-user access to models by id: fetching remote models, plus reading, updating and
 * removing local ones, typed by local and remote model.
 */
package app.author.today.sync._new_sync_conceptual.common.datasource

import app.author.today.core.conception.data.model.ModelLocal
import app.author.today.core.conception.data.model.ModelRemote

interface ModelsDataSources<Ml : ModelLocal, Mr : ModelRemote> {
    suspend fun getRemoteModels(userId: Int, ids: List<Int>): List<Mr>
    suspend fun updateLocalModels(userId: Int, models: List<Ml>)
    suspend fun removeLocalModels(userId: Int, models: List<Ml>)
    suspend fun getLocalModels(userId: Int, ids: List<Int>): List<Ml>
}
