package app.author.today.sync.sync.helpers.diff

import androidx.work.multiprocess.RemoteWorkManager

import app.author.today.core.media.PersistenceCacheImagesWorker
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.sync.model.DiffModel
import app.author.today.sync.sync.helpers.diff.contract.DiffModifier

/**
 * Дельта модификатор, который обновляет кеширует новые обложки с сервера
 * Делает неактивными книги, которые не пришли, но есть в библиотеке (значит удалены/куплены)
 */
internal class LibraryUpdaterDM(
    private val userLibraryDao: UserLibraryDao,
    private val workCoverFile: WorkCoverFile,
    private val workManager: RemoteWorkManager,
    private val userId: Int,
) : DiffModifier {

    private fun cacheImages(imgUrls: List<Pair<Url, CacheFile>>) {
        PersistenceCacheImagesWorker.enqueue(workManager, imgUrls)
    }

    override suspend fun modify(origin: DiffModel): DiffModel {
        // Every work in updated gets its cover queued, paired with the local file for its id.
        val updatedCoverUrls = origin.updated.map { work ->
            work.coverUrl to workCoverFile.getCoverFile(work.workId)
        }

        cacheImages(updatedCoverUrls)

        // Cover caching happens before this check, so it runs even when nothing is deleted.
        if (origin.deleted.isEmpty()) return origin

        // Deleted works are rewritten rather than removed: the update count is set to zero, the
        // library state to None and the tags are emptied.
        userLibraryDao.insertAll(userLibraryDao.getWorksWithId(userId, origin.deleted).orEmpty().map { work ->
            work.copy(
                updatesCount = 0,
                inLibraryState = WorkInLibraryStateDb.None,
                tags = emptyList(),
            )
        })

        return origin
    }
}
