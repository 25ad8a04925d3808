package app.author.today.sync._new_sync_conceptual.common.adapter

import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.sync._new_sync_conceptual.common.datasource.PendingDataSource
import app.author.today.sync._new_sync_conceptual.common.model.Pending
import app.author.today.sync._new_sync_conceptual.common.model.PendingCreator
import kotlin.LazyThreadSafetyMode
import org.koin.core.KoinComponent
import org.koin.core.get

class PendingAdapter(creator: PendingCreator) : KoinComponent {


    private val dataSource = PendingDataSource(get(), get(), creator)

    /**
     * Created on first use only; NONE gives no thread-safety guarantee for that first access.
     */
    private val executorLazy = lazy(LazyThreadSafetyMode.NONE) { get<TooManyRequestsExecutor>() }
    private val executor by executorLazy


    /**
     * Sends this user's stored items whose id is in ids (all of them when ids is null). Items that
     * are not sent now are stored again.
     */
    suspend fun execute(userId: Int, ids: List<Int>? = null) {
        val all = dataSource.clearPending(userId)
        val pendings = if (ids == null) all else all.filter { it.id in ids }
        val toSave = ArrayList<Pending<*, *>>(all - pendings.toSet())
        try {
            pendings.forEachIndexed { index, it ->
                try {
                    executor.execute(needFeedback = false) {
                        it.execute()
                    }
                } catch (e: Throwable) {

                    // Conflicts are final and roll the local change back, dependency errors keep
                    // the item for the next sync, and any other error keeps it with the remaining
                    // items and aborts.
                    val el = e::class
                    when {
                        el in it.conflicts -> it.rollback()
                        el in it.dependencies -> toSave.add(it)
                        else -> {
                            toSave.addAll(pendings.drop(index))
                            throw e
                        }
                    }
                }
            }
        } finally {
            dataSource.savePending(toSave)
        }
    }

}
