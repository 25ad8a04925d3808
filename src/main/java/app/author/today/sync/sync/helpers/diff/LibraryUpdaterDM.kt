package app.author.today.sync.sync.helpers.diff

import androidx.work.multiprocess.RemoteWorkManager

import app.author.today.core.media.PersistenceCacheImagesWorker
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.sync.model.DiffModel
import app.author.today.sync.sync.helpers.diff.contract.DiffModifier
import java.io.File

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

    private fun cacheImages(imgUrls: List<Pair<String, File>>) {
        PersistenceCacheImagesWorker.enqueueImages(workManager, imgUrls)
    }

    override suspend fun modify(origin: DiffModel): DiffModel {
        // Every work in updated that has a cover gets it queued, paired with the local file for its id.
        val updatedCoverUrls = origin.updated.mapNotNull { work ->
            work.coverUrl?.let { it to workCoverFile.getCoverFile(work.workId) }
        }

        cacheImages(updatedCoverUrls)

        // Cover caching happens before this check, so it runs even when nothing is deleted.
        if (origin.deleted.isEmpty()) return origin

        // Deleted works are rewritten rather than removed: the library state is set to None.
        userLibraryDao.insertAll(userLibraryDao.getWorksWithId(userId, origin.deleted).orEmpty().map { work ->
            work.copy(
                inLibraryState = WorkInLibraryStateDb.None,
            )
        })

        return origin
    }
}
