package app.author.today.feature_audio_player_service_impl.data

import app.author.today.converter.netToDomain
import app.author.today.converter.toDbEntity
import app.author.today.core.extensions.currentDate
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.net.exception.call

// Loads the work meta info from the network and stores it in the user library.
internal suspend fun fetchWorkData(
    repository: RepositoryImpl,
    workId: Int
): WorkMetaInfo {
    // A null body from call() throws here, so nothing is inserted into the library.
    val netWork = repository.worksApi.getMetaInfo(workId = workId).call()!!
    val work = netToDomain(netWork)
    // The row is stamped with the current user and date; the mapped work is returned even though
    // it is also stored.
    repository.userLibraryDao.insert(
        toDbEntity(work, repository.accountManager.getUserId(), currentDate())
    )
    return work
}
