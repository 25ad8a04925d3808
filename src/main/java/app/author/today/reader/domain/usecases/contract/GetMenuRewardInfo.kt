package app.author.today.reader.domain.usecases.contract

import app.author.today.reader.domain.entity.ReaderMenuRewardInfo

/**
 * Reward info of the work shown in the reader menu.
 */
interface GetMenuRewardInfo {
	suspend fun getMenuRewardInfo(
		workId: Int
	): ReaderMenuRewardInfo
}
