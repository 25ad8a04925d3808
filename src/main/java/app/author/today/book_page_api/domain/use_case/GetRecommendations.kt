/*
 * Use case contract that streams recommendations for a work, each emission pairing a Loading or
 * Loaded State with a list.
 */
package app.author.today.book_page_api.domain.use_case

import app.author.today.core_shared_entities.entity.work.WorkRecommendationEntity
import kotlinx.coroutines.flow.Flow

interface GetRecommendations {

    // Возвращает рекомендации для книги
    suspend fun execute(workId: Int): Flow<Pair<State, List<WorkRecommendationEntity>>>

    enum class State {
        Loading,
        Loaded
    }

}
