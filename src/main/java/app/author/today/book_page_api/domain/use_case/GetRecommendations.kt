package app.author.today.book_page_api.domain.use_case

interface GetRecommendations {

    // Возвращает рекомендации для книги
    suspend fun execute(workId: Int): Result<List<Int>>

    /**
     * Loading state of the recommendations.
     */
    enum class State {
        Loading,
        Loaded
    }

}
