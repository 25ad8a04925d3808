package app.author.today.reader.domain.usecases.contract

/**
 * Nullable Int result; null is a valid reply from the send.
 */
interface SendProgress {
	suspend fun sendProgress(
		workId: Int
	): Int?
}
