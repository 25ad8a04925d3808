package app.author.today.reader.domain.usecases.contract

/**
 * Whether speech is available for the work and whether its description should be shown.
 */
interface GetTTSInfo {
	suspend fun getTtsInfo(
		workId: Int
	): app.author.today.reader.domain.entity.content_info.TTSInfo
}
