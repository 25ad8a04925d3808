/*
 * Holds the reward count for the reader menu.
 */
package app.author.today.reader.domain.entity

data class ReaderMenuRewardInfo(
    val rewardCount: Int,
)
