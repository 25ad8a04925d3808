package app.author.today.sync._new_sync_conceptual.common.adapter

import app.author.today.core.conception.data.model.ModelLocal
import app.author.today.core.conception.data.model.ModelRemote
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.sync._new_sync_conceptual.common.datasource.ModelsDataSources
import app.author.today.sync._new_sync_conceptual.common.model.Mapper
import app.author.today.sync._new_sync_conceptual.common.model.NeedUpdateComparator
import app.author.today.sync._new_sync_conceptual.common.model.PendingCreator
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SyncAdapter<Ml : ModelLocal, Mr : ModelRemote>(
    private val tooManyRequestsExecutor: TooManyRequestsExecutor,
    private val models: ModelsDataSources<Ml, Mr>,
    private val mapper: Mapper<Mr, Ml>,
    private val comparators: List<NeedUpdateComparator<Ml, Mr>>,
    pendingCreator: PendingCreator
) {
    private val mutex = Mutex()
    private val pendingAdapter = PendingAdapter(pendingCreator)

    suspend fun sync(userId: Int, ids: List<Int>) {
        // One lock per adapter serialises whole runs, so pending work and the sync that follows
        // never interleave with another call.
        mutex.withLock {
            pendingAdapter.execute(userId, ids)
            syncInternal(userId, ids)
        }
    }

    private suspend fun syncInternal(userId: Int, ids: List<Int>) {
        //region step: load local and remote models
        val toUpdate = models.getLocalModels(userId, ids)
        // The remote call goes through the rate-limit executor; the false flag is passed through
        // unchanged.
        val filteredIds = tooManyRequestsExecutor.execute(false) {
            models.getRemoteModels(userId, ids)
        }
        val filteredIdsSet = filteredIds.map { it.id }.toSet()
        val dbIdSet = toUpdate.map { it.id }.toSet()
        //endregion

        //region step: local models that are absent on the backend
        val ignoredFromServerIds = toUpdate.filter { !filteredIdsSet.contains(it.id) }
        //endregion

        //region step: backend models that are absent locally
        val absentIds = filteredIds.filter { !dbIdSet.contains(it.id) }
        //endregion

        models.removeLocalModels(userId, ignoredFromServerIds)

        val convertedLocalModels = absentIds.map { mapper.map(it) }
        models.updateLocalModels(userId, convertedLocalModels)

        //region step: update local model by backend model
        // both sides hold only the models present locally and remotely, paired by id
        val localCollection = toUpdate.minus(ignoredFromServerIds).sortedBy { it.id }
        val backendCollection = filteredIds.minus(absentIds).sortedBy { it.id }
        val updateRequired = mutableListOf<Mr>()

        // Pairing is by position, so both lists must hold the same ids in the same order; zip
        // stops at the shorter list.
        for ((localModel, backendModel) in localCollection.zip(backendCollection)) {
            // Any single comparator reporting a difference is enough to take the backend version.
            val needUpdate = comparators.any { it.needsUpdate(localModel, backendModel) }
            if (needUpdate) updateRequired.add(backendModel)
        }
        val convertedModels = updateRequired.map { mapper.map(it) }
        // The backend versions are written back through updateLocalModels, the same call used for
        // new models.
        models.updateLocalModels(userId, convertedModels)
        //endregion
    }
}
