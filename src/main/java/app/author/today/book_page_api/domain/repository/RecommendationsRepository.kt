package app.author.today.book_page_api.domain.repository

interface RecommendationsRepository {

    /**
     * Result holds the recommended work ids for the given work.
     */
    suspend fun loadRecommendations(workId: Int): Result<List<Int>>

    suspend fun saveRecommendations(workId: Int, recommendations: List<Int>): Result<Unit>

    suspend fun deleteRecommendations(workId: Int): Result<Unit>

}
