/*
 * Mirrors the current user's last read work from the library database into the start destination
 * manager, then forwards each value to the given collector.
 */
package app.author.today.home.data.repository

import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import kotlinx.coroutines.flow.FlowCollector

internal class LastReadWorkFlowLambda(
    private val homeRepository: HomeRepositoryImpl
) {
    suspend fun invokeSuspendWithCollector(collector: FlowCollector<WorkMetaInfoDb?>, value: Boolean) {
        val flow = homeRepository.userLibraryDao.observeLastReadWork(homeRepository.atAccountManager.userId)
        flow.collect(object : FlowCollector<WorkMetaInfoDb?> {
            override suspend fun emit(value: WorkMetaInfoDb?) {
                // Saving comes before forwarding, so the id is already stored when downstream sees
                // the work. A null value skips saving but is still emitted.
                syncLastReadWork(value)
                collector.emit(value)
            }

            private fun syncLastReadWork(db: WorkMetaInfoDb?) {
                val lastReadManagerWorkId = homeRepository.startDestinationDataManager.getWorkId()
                if (db != null && lastReadManagerWorkId != db.workId)
                    homeRepository.startDestinationDataManager.saveWorkId(db.workId)
            }
        })
    }
}
