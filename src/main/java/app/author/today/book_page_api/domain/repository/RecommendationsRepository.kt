/*
 * Contract for recommendations per work: a stored list can be read back or saved under a work id,
 * while getRecommendations streams pairs of a GetRecommendations.State with the current list.
 */
package app.author.today.book_page_api.domain.repository

import app.author.today.book_page_api.domain.use_case.GetRecommendations
import app.author.today.core_shared_entities.entity.work.WorkRecommendationEntity
import kotlinx.coroutines.flow.Flow

interface RecommendationsRepository {

    /**
     * The recommendations stored for the given work.
     */
    suspend fun getLastRecommendations(workId: Int): List<WorkRecommendationEntity>

    suspend fun saveRecommendations(workId: Int, recommendations: List<WorkRecommendationEntity>)

    suspend fun getRecommendations(originWorkId: Int): Flow<Pair<GetRecommendations.State, List<WorkRecommendationEntity>>>

}
