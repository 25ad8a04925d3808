/*
 * Fetches recommendations for a work by delegating to the recommendations repository, adding no
 * logic, so the result type comes from getRecommendations.
 */
package app.author.today.book_page_impl.domain.use_cases

import app.author.today.book_page_api.domain.repository.RecommendationsRepository
import app.author.today.book_page_api.domain.use_case.GetRecommendations

internal class GetRecommendationsImpl(recommendationsRepository: RecommendationsRepository) :
    GetRecommendations {
    private val repository: RecommendationsRepository = recommendationsRepository

    override suspend fun execute(workId: Int) =
        repository.getRecommendations(workId)
}
