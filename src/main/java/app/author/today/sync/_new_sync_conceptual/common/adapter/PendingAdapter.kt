package app.author.today.sync._new_sync_conceptual.common.adapter

import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.sync._new_sync_conceptual.common.datasource.PendingDataSource
import app.author.today.sync._new_sync_conceptual.common.model.Pending
import app.author.today.sync._new_sync_conceptual.common.model.PendingCreator
import kotlin.LazyThreadSafetyMode
import org.koin.core.KoinComponent
import org.koin.core.get

class PendingAdapter(pendingCreator: PendingCreator) : KoinComponent {


    private val dataSource = PendingDataSource(get(), get(), pendingCreator)

    /**
     * Created on first use only; NONE gives no thread-safety guarantee for that first access.
     */
    private val executorLazy = lazy(LazyThreadSafetyMode.NONE) { get<TooManyRequestsExecutor>() }
    private val executor by executorLazy


    suspend fun execute(userId: Int, ids: List<Int>) {
        for (id in ids) {
            val pendings = dataSource.getPendings(userId, id)
            val toSave = ArrayList<Pending>()
            // Items collected so far are passed on even if a later one fails
            try {
                pendings.forEach {
                    try {
                        executor.execute(forced = false) {
                            it.onBeforeSync()
                        }
                        toSave.add(it)
                    } catch (e: Throwable) {

                        // Conflicts are kept for saving, dependency errors drop the item silently,
                        // and any other error aborts the remaining items for this id.
                        val el = e::class
                        when {
                            el in it.conflicts -> toSave.add(it)
                            el in it.dependencies -> {}
                            else -> throw e
                        }
                    }
                }
            } finally {
                dataSource.savePending(toSave)
            }
        }
    }

    /**
     * Takes the ids returned by clearing this user's pendings and processes each of them.
     */
    suspend fun execute(userId: Int) {
        val ids = dataSource.clearPending(userId)
        execute(userId, ids)
    }


}
