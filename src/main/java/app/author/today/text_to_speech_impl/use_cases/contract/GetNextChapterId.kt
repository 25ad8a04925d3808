/*
 * Contract for looking up the chapter that follows a given one in a work.
 */
package app.author.today.text_to_speech_impl.use_cases.contract

interface GetNextChapterId {
    suspend fun getNextChapterId(workId: Int, currentChapterId: Int): Int?
}
