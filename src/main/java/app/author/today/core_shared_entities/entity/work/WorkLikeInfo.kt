/*
 * Bundles a work's like flag, like count and click availability together.
 */
package app.author.today.core_shared_entities.entity.work

class WorkLikeInfo(
    val isLiked: Boolean,
    val workLikeCount: Int,
    val isEnabledForClick: Boolean,
)
