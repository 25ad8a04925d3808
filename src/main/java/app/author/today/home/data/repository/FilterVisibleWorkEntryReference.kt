/*
 * Callable wrapper that passes a work record and a visibility flag to
 * HomeRepositoryImpl.changeYouReadWidgetVisibility and returns its nullable result unchanged.
 */
package app.author.today.home.data.repository

import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb

internal class FilterVisibleWorkEntryReference(
    private val receiver: HomeRepositoryImpl
) {
    suspend operator fun invoke(workMetaInfo: WorkMetaInfoDb, userVisible: Boolean): WorkMetaInfoDb? {
        return receiver.changeYouReadWidgetVisibility(workMetaInfo, userVisible)
    }
}
