/*
 * Turns stored work meta info into like state: liked when userLikeId is nonzero, and clickable
 * unless isMatchingWorkValue() holds.
 */
package app.author.today.work_use_cases_impl.data

import app.author.today.core_shared_entities.entity.work.WorkLikeInfo
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.db.databases.user_library.entity.isMatchingWorkValue

fun WorkMetaInfoDb.toWorkLikeInfo(): WorkLikeInfo {
    return WorkLikeInfo(
        isLiked = userLikeId != 0,
        workLikeCount = likeCount,
        isEnabledForClick = !isMatchingWorkValue()
    )
}
