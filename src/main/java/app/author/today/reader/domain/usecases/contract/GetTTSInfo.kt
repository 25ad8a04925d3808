package app.author.today.reader.domain.usecases.contract

/**
 * Loose Any? result; null is allowed when TTS data is absent.
 */
interface GetTTSInfo {
	suspend fun getTtsInfo(
		workId: Int
	): Any?
}
