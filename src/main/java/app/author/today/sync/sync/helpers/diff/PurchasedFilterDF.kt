package app.author.today.sync.sync.helpers.diff

import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.sync.model.DiffModel
import app.author.today.sync.sync.helpers.diff.contract.DiffModifier

/**
 * Дельта фильтр, который оставляет к удалению только те книги,
 * которые не куплены (Удаляем не купленные книги)
 */
class PurchasedFilterDF(private val userLibraryDao: UserLibraryDao, private val userId: Int) : DiffModifier {
    override suspend fun modify(origin: DiffModel): DiffModel {
        // An empty deletion list needs no library read.
        if (origin.deleted.isEmpty()) return origin

        // Every work in the user's stored library counts as purchased here; a missing library
        // leaves all deletions in place.
        val purchasedWorks = userLibraryDao.getUserWorks(userId)?.map { it.workId }.orEmpty()

        return origin.copy(
            deleted = origin.deleted.filter {
                it !in purchasedWorks
            },
        )
    }
}
