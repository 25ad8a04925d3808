package app.author.today.reader.domain.repository.reader_menu

import app.author.today.reader.domain.entity.ReaderMenuRewardInfo

/**
 * Rewards shown from the reader menu.
 */
interface RewardRepository {
    /**
     * Метод возвращает информацию о всех вознаграждениях
     * @param workId идентификатор работы
     */
    suspend fun getRewardInfo(workId: Int): ReaderMenuRewardInfo
}
