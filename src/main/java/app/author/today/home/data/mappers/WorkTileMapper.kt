package app.author.today.home.data.mappers

import app.author.today.converter.enums.netToWorkFormat
import app.author.today.core.outdated_cache_check.contract.OutdatedCacheCheck
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.home_api.data.WorkTileInfo
import app.author.today.net.data.api.model.work.WorkTileViewViewModelNet
import app.author.today.net.data.api.model.work.enums.WorkStatusNet
import kotlinx.datetime.Instant

object WorkTileMapper {

    /**
     * A co-author name is kept only while that co-author is confirmed; otherwise it is null.
     * outdatedInfo compares the cache update time with now through the given checker, and a tile
     * counts as suspended only for the Suspended status.
     */
    fun toWorkTileInfo(
        item: WorkTileViewViewModelNet,
        isPurchased: Boolean,
        outdatedChecker: OutdatedCacheCheck,
        updatedDate: Instant,
        now: Instant,
    ): WorkTileInfo = WorkTileInfo(
        coverUrl = item.coverUrl,
        authorFIO = item.authorFIO,
        coAuthorFIO = item.coAuthorFIO.takeIf { item.coAuthorConfirmed },
        secondCoAuthorFIO = item.secondCoAuthorFIO.takeIf { item.secondCoAuthorConfirmed },
        outdatedInfo = outdatedChecker.isOutdated(updatedDate, now),
        discount = item.discount,
        price = item.price,
        title = item.title,
        finished = item.finished,
        format = item.format.netToWorkFormat(),
        isPurchased = isPurchased,
        isExclusive = item.isExclusive,
        id = item.id,
        suspended = item.status == WorkStatusNet.Suspended,
    )

    /**
     * Missing meta info is sent as -1 for likes, comments and rewards, and as no genres and no TTS,
     * so a count of -1 means unknown rather than zero. Authors keep the order author, co-author,
     * second co-author, with nulls (including unconfirmed co-authors) dropped.
     */
    fun toWorkEventInfo(item: WorkTileInfo, workMetaInfo: WorkMetaInfo?): EventManager.WorkEventInfo =
        EventManager.WorkEventInfo(
            workId = item.id,
            title = item.title,
            authors = listOfNotNull(item.authorFIO, item.coAuthorFIO, item.secondCoAuthorFIO),
            genres = listOfNotNull(workMetaInfo?.genreId, workMetaInfo?.firstSubGenreId, workMetaInfo?.secondSubGenreId),
            isFinished = item.finished,
            likeCount = workMetaInfo?.likeCount ?: -1,
            commentCount = workMetaInfo?.commentCount ?: -1,
            rewardCount = workMetaInfo?.rewardCount ?: -1,
            enableTTS = workMetaInfo?.enableTTS ?: false,
            format = item.format.name,
        )
}
