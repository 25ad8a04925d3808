package app.author.today.text_to_speech_impl.use_cases.contract

/**
 * The result is untyped Any?, so callers must cast it themselves.
 */
interface GetChapterInfo {
    suspend fun getChapterInfo(workId: Int, chapterId: Int): Any?
}
