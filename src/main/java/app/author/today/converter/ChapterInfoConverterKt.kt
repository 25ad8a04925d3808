/*
 * Converts chapter descriptions between the domain sealed type, one shared database row shape and
 * the network model. The domain type splits e-book and audio chapters. The row and the network
 * model hold both kinds in one shape: the row uses isAudio to tell them apart, and the network
 * model uses whether duration is present. Fields that one kind lacks get fixed values, isDraft
 * false and publishTime null. An audio chapter's uploadTime travels in the row's
 * lastModificationTime column.
 */
package app.author.today.converter

import app.author.today.core_shared_entities.entity.work.ChapterInfo
import app.author.today.db.shared_db_entities.ChapterInfoDb
import app.author.today.net.data.api.model.work.ChapterInfoNet

/**
 * The caller's userId is stamped on each row. Audio chapters are stored with isDraft false and no
 * publishTime.
 */
internal fun ChapterInfo.toChapterInfoDb(userId: Int): ChapterInfoDb =
    when (this) {
        is ChapterInfo.EBookChapterInfo -> ChapterInfoDb(
            userId = userId,
            chapterId = id,
            workId = workId,
            title = title,
            isDraft = isDraft,
            sortOrder = sortOrder,
            publishTime = publishTime,
            lastModificationTime = lastModificationTime,
            length = length,
            isAvailable = isAvailable,
            isAudio = false,
        )

        is ChapterInfo.AudioChapterInfo -> ChapterInfoDb(
            userId = userId,
            chapterId = id,
            workId = workId,
            title = title,
            isDraft = false,
            sortOrder = sortOrder,
            publishTime = null,
            lastModificationTime = uploadTime,
            length = length,
            isAvailable = isAvailable,
            isAudio = true,
        )
    }

/**
 * Goes straight from network model to row without building the domain type. A chapter counts as
 * audio when duration is non-null. Length takes textLength, else duration, else 0, so a null
 * textLength with a duration of 300 gives length 300 and isAudio true. A missing
 * lastModificationTime falls back to uploadTime.
 */
internal fun ChapterInfoNet.netToChapterInfoDb(userId: Int): ChapterInfoDb =
    ChapterInfoDb(
        userId = userId,
        chapterId = id,
        workId = this.workId,
        title = title,
        isDraft = isDraft ?: false,
        sortOrder = sortOrder,
        publishTime = publishTime,
        lastModificationTime = lastModificationTime ?: uploadTime,
        length = textLength ?: duration ?: 0,
        isAvailable = this.isAvailable,
        isAudio = duration != null,
    )


/**
 * isAudio picks the subtype. For audio, lastModificationTime is read back as uploadTime, which
 * reverses toChapterInfoDb, and the row's isDraft and publishTime are not read.
 */
internal fun ChapterInfoDb.dbToChapterInfo(): ChapterInfo = if (isAudio) {
    ChapterInfo.AudioChapterInfo(
        id = chapterId,
        workId = workId,
        title = title,
        sortOrder = sortOrder,
        length = length,
        isAvailable = isAvailable,
        uploadTime = lastModificationTime,
    )
} else {
    ChapterInfo.EBookChapterInfo(
        id = chapterId,
        workId = workId,
        title = title,
        sortOrder = sortOrder,
        length = length,
        isAvailable = isAvailable,
        lastModificationTime = lastModificationTime,
        publishTime = publishTime,
        isDraft = isDraft,
    )
}

/**
 * Any non-null duration makes an audio chapter. Otherwise a missing textLength becomes 0 and a
 * missing isDraft becomes false.
 */
fun ChapterInfoNet.netToChapterInfo() = if (duration != null) {
    ChapterInfo.AudioChapterInfo(
        id = id,
        workId = workId,
        title = title,
        sortOrder = sortOrder,
        length = duration ?: 0,
        isAvailable = isAvailable,
        uploadTime = uploadTime,
    )
} else {
    ChapterInfo.EBookChapterInfo(
        id = id,
        workId = workId,
        title = title,
        sortOrder = sortOrder,
        length = textLength ?: 0,
        isAvailable = isAvailable,
        lastModificationTime = lastModificationTime,
        publishTime = publishTime,
        isDraft = isDraft ?: false,
    )
}

/**
 * Each subtype leaves the other subtype's length field null. Because of that, netToChapterInfo,
 * which checks duration, gives back the same subtype.
 */
fun ChapterInfo.toChapterInfoNet() = when (this) {
    is ChapterInfo.AudioChapterInfo -> ChapterInfoNet(
        id = id,
        uploadTime = uploadTime,
        workId = workId,
        title = title,
        sortOrder = sortOrder,
        duration = length,
        isAvailable = isAvailable,
        isDraft = false,
        textLength = null,
        lastModificationTime = null,
        publishTime = null,
    )

    is ChapterInfo.EBookChapterInfo -> ChapterInfoNet(
        id = id,
        uploadTime = null,
        workId = workId,
        title = title,
        sortOrder = sortOrder,
        duration = null,
        isAvailable = isAvailable,
        isDraft = isDraft,
        textLength = length,
        lastModificationTime = lastModificationTime,
        publishTime = publishTime,
    )
}
