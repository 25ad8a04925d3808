package app.author.today.reader.domain.repository.reader_menu

/**
 * Rewards shown from the reader menu.
 */
interface RewardRepository {
    /**
     * Метод возвращает информацию о всех вознаграждениях
     * @param workId идентификатор работы
     */
    suspend fun getRewards(workId: Int): List<RewardDb>
}
