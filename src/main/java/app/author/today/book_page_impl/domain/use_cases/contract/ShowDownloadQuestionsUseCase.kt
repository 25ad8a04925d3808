/*
 * Declares the suspending load and the plain dismissal of download questions.
 */
package app.author.today.book_page_impl.domain.use_cases.contract

internal interface ShowDownloadQuestionsUseCase {
    suspend fun loadDownloadQuestions()
    fun dismissDownloadQuestions()
}
