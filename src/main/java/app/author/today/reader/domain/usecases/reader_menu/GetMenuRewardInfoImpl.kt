/*
 * Answers the reader menu's reward query by passing the work id to RewardRepository.getRewardInfo
 * and returning whatever it yields, untouched.
 */
package app.author.today.reader.domain.usecases.reader_menu

import app.author.today.reader.domain.repository.reader_menu.RewardRepository
import app.author.today.reader.domain.usecases.contract.GetMenuRewardInfo

class GetMenuRewardInfoImpl(
    private val rewardRepository: RewardRepository,
) : GetMenuRewardInfo {
    override suspend fun getMenuRewardInfo(workId: Int) = rewardRepository.getRewardInfo(workId)
}
