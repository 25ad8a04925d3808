/*
 * Wraps a HomeRepositoryImpl as a callable object that forwards a home-items result and a possibly
 * null last-read work record to its addLastReadBookItem.
 */
package app.author.today.home.data.repository

import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.home_api.domain.use_cases.GetHomeItems

internal class AddLastReadBookReference(
    private val receiver: HomeRepositoryImpl
) {
    suspend operator fun invoke(param: GetHomeItems.HomeItemsResult, lastReadDb: WorkMetaInfoDb?) =
        receiver.addLastReadBookItem(param, lastReadDb)
}
