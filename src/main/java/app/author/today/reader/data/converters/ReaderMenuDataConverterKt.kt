/*
 * Builds small reader menu and text-to-speech values from stored work meta info. The counts are
 * copied as they are, and one availability flag is derived.
 */
package app.author.today.reader.data.converters

import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb
import app.author.today.reader.domain.entity.ReaderMenuCommentInfo
import app.author.today.reader.domain.entity.ReaderMenuRewardInfo
import app.author.today.reader.domain.entity.content_info.TTSInfo

internal fun WorkMetaInfoDb.toReaderMenuCommentInfo() = ReaderMenuCommentInfo(
    commentCount = commentCount
)

internal fun WorkMetaInfoDb.toReaderMenuRewardInfo() = ReaderMenuRewardInfo(
    rewardCount = rewardCount
)

/**
 * TTS is available only when enableTTS is true and the work's status is not Suspended.
 * needShowDescription is passed through unchanged.
 */
internal fun WorkMetaInfoDb.toTTSInfo(
    needShowDescription: Boolean
) = TTSInfo(
    available = enableTTS && status != WorkStatusDb.Suspended,
    needShowDescription = needShowDescription
)
