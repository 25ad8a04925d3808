package app.author.today.text_to_speech_impl.use_cases.contract

/**
 * The result is untyped Any?, and null is passed through unchanged.
 */
interface GetWorkInfo {
    suspend fun getWorkInfo(workId: Int): Any?
}
