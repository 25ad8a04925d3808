/*
 * Turns the interesting-works entries into work tiles and appends them, as one books-list block,
 * to the end of the home list. The input list is copied, not changed, and the block is appended
 * even when interestingWorks is empty.
 */
package app.author.today.home.data.repository

import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import app.author.today.home.R
import app.author.today.home_api.data.HomeItem
import app.author.today.home_api.data.WorkTileInfo
import app.author.today.you_are_interested_api.entity.InterestingWork

internal suspend fun addInterestingWorks(
    list: List<HomeItem>,
    interestingWorks: List<InterestingWork>,
    impl: HomeRepositoryImpl
): List<HomeItem> {
    val list1 = interestingWorks.map {
        // A discount is kept only when it is present and the info is not outdated. For example,
        // discount 0.2 with outdatedInfo true gives null, so the tile carries no discount.
        var discount: Double? = if (it.discount != null) {
            if (it.outdatedInfo) {
                null
            } else {
                it.discount
            }
        } else {
            null
        }

        // The tile's suspended flag is true only when the work's price status is
        // WorkPriceStatus.Suspended.
        WorkTileInfo(
            id = it.id,
            title = it.title,
            coverUrl = it.coverUrl,
            authorFIO = it.authorFIO,
            coAuthorFIO = it.coAuthorFIO,
            secondCoAuthorFIO = it.secondCoAuthorFIO,
            discount = discount,
            price = it.price,
            finished = it.finished,
            outdatedInfo = it.outdatedInfo,
            isPurchased = it.isPurchased,
            format = it.format,
            suspended = it.status == WorkPriceStatus.Suspended,
        )
    }
    // The block's title and subtitle come from string resources, and its type marks it as the
    // interesting-works list.
    val interestingWorksBlock = HomeItem.BooksList(
        title = impl.resourceProvider.getString(R.string.C),
        subtitle = impl.resourceProvider.getString(R.string.B),
        type = HomeItem.BooksList.Type.INTERESTING_WORKS,
        items = list1
    )
    return list.toMutableList().apply {
        add(interestingWorksBlock)
    }
}
