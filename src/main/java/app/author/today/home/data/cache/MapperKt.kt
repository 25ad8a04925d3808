/*
 * Converts home screen data between network models and Room cache rows in both directions. The
 * network-to-db functions stamp each row with the user id, the flags and a position index so the
 * DAO can filter and sort. The db-to-network functions drop those fields and rebuild the network
 * models.
 */
@file:JvmName("MapperKt")

package app.author.today.home.data.cache

import app.author.today.converter.enums.dbToNetWorkFormat
import app.author.today.converter.enums.dbToNetWorkStatus
import app.author.today.converter.enums.netToDbWorkFormat
import app.author.today.converter.enums.netToDbWorkStatus
import app.author.today.home.R
import app.author.today.home.data.cache.entity.NotificationItemDb
import app.author.today.home.data.cache.entity.WorkTileItemDb
import app.author.today.home.data.cache.entity.enums.NotificationTypesDb
import app.author.today.net.data.api.model.home.HomeNotificationNet
import app.author.today.net.data.api.model.home.HomeViewModelNet
import app.author.today.net.data.api.model.home.enums.NotificationTypesNet
import app.author.today.net.data.api.model.work.WorkTileViewViewModelNet

/**
 * Builds one collection, where the list position becomes the tile's order: three works yield
 * orders 0, 1 and 2. A null list yields the title id paired with an empty list. The title id is a
 * string resource id.
 */
fun List<WorkTileViewViewModelNet>?.toCollectionPair(
    userId: Int, withPreferences: Boolean, collectionTitleId: Int,
    isOnlyAudio: Boolean
): Pair<Int, List<WorkTileItemDb>> {
    val collection = (this ?: emptyList()).mapIndexed { i, item ->
        WorkTileItemDb(
            userId, withPreferences, collectionTitleId, i, item.id, item.title, item.coverUrl,
            item.authorId, item.authorFIO, item.authorUserName,
            item.originalAuthor, item.coAuthorId, item.coAuthorFIO, item.coAuthorUserName,
            item.coAuthorConfirmed, item.secondCoAuthorId, item.secondCoAuthorFIO,
            item.secondCoAuthorUserName, item.secondCoAuthorConfirmed,
            item.discount, item.price,
            item.lastModificationTime, item.finishTime,
            item.finished, item.isExclusive, item.format.netToDbWorkFormat(),
            item.status.netToDbWorkStatus(), isOnlyAudio
        )
    }
    return collectionTitleId to collection
}
/**
 * The caller passes order in, and toNotificationItems supplies the list position.
 */
fun HomeNotificationNet.toNotificationItemDb(userId: Int, isOnlyAudio: Boolean, order: Int): NotificationItemDb =
    NotificationItemDb(
        userId, order, title, description,
        link, type.toNotificationTypeDb(), imageUrl, isOnlyAudio
    )

/**
 * The when is an expression with no else, so adding a constant to either enum stops compilation
 * until it is mapped here.
 */
fun NotificationTypesNet.toNotificationTypeDb() = when(this) {
    NotificationTypesNet.Warning -> NotificationTypesDb.Warning
    NotificationTypesNet.Information -> NotificationTypesDb.Information
    NotificationTypesNet.Promotion -> NotificationTypesDb.Promotion
    NotificationTypesNet.TechnicalWorks -> NotificationTypesDb.TechnicalWorks
}
/**
 * Always returns eight pairs in the fixed order below, even when sections are null. Because
 * loadWorks sorts by collectionTitleId, cached collections are read back in resource id order, not
 * in this order. When isOnlyAudio is true, two sections use an audio-specific title.
 */
fun HomeViewModelNet.toHomeCollections(
    userId: Int, withPreferences: Boolean, isOnlyAudio: Boolean
): List<Pair<Int, List<WorkTileItemDb>>> = listOf(
    mostPopularWorks.toCollectionPair(userId, withPreferences, R.string.most_popular_works, isOnlyAudio),
    hotWorks.toCollectionPair(userId, withPreferences, R.string.hot_works, isOnlyAudio),
    recentUpdWorks.toCollectionPair(userId, withPreferences, R.string.recent_upd_works, isOnlyAudio),
    bestsellerWorks.toCollectionPair(userId, withPreferences, R.string.bestseller_works, isOnlyAudio),
    recentPubWorks.toCollectionPair(userId, withPreferences, R.string.recent_pub_works, isOnlyAudio),
    addedToLibraryWorks.toCollectionPair(userId, withPreferences, if(isOnlyAudio) R.string.added_to_library_audio_works else R.string.added_to_library_works, isOnlyAudio),
    atRecommendations.toCollectionPair(userId, withPreferences, R.string.at_recommendations, isOnlyAudio),
    recentLikedWorks.toCollectionPair(userId, withPreferences, if(isOnlyAudio) R.string.recent_liked_audio_works else R.string.recent_liked_works, isOnlyAudio)
)
/**
 * A null notifications list maps to no rows. The indices become order, which loadNotifications
 * sorts on to restore the server sequence.
 */
fun HomeViewModelNet.toNotificationItems(
    userId: Int, isOnlyAudio: Boolean
): List<NotificationItemDb> =
    (notifications ?: emptyList()).mapIndexed(transform = { i, item ->
        item.toNotificationItemDb(userId, isOnlyAudio, i)
    })
/**
 * userId, order and isOnlyAudio are dropped, and only the display fields survive.
 */
fun NotificationItemDb.toHomeNotificationNet() = HomeNotificationNet(
    title, description, link, type.toNotificationTypeNet(), imageUrl
)
fun NotificationTypesDb.toNotificationTypeNet() = when(this) {
    NotificationTypesDb.Warning -> NotificationTypesNet.Warning
    NotificationTypesDb.Information -> NotificationTypesNet.Information
    NotificationTypesDb.Promotion -> NotificationTypesNet.Promotion
    NotificationTypesDb.TechnicalWorks -> NotificationTypesNet.TechnicalWorks
}
/**
 * Arguments are positional, and the network constructor's order differs from the entity's, with id
 * and format near the end. Any field change must be matched here carefully. The cache-only fields
 * are dropped.
 */
fun WorkTileItemDb.toWorkTileViewNet() = WorkTileViewViewModelNet(
    title, coverUrl, authorId, authorFIO, authorUserName, originalAuthor, coAuthorId, coAuthorFIO,
    coAuthorUserName, coAuthorConfirmed, secondCoAuthorId, secondCoAuthorFIO,
    secondCoAuthorUserName, secondCoAuthorConfirmed, discount, price,
    lastModificationTime, finishTime, finished, isExclusive, status.dbToNetWorkStatus(),
    id, format.dbToNetWorkFormat()
)
