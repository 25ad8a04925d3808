package app.author.today.reader.domain.repository

/**
 * Chapter lookups used to recover when the reader fails to open a chapter.
 */
interface OnReaderErrorAvailableChaptersRepository {
    suspend fun checkChapterAvailable(workId: Int, chapterId: Int)

    suspend fun getLastAvailableChapterId(workId: Int): Int?

    /**
     * Returns null when there is no chapter before the given one that can be opened.
     */
    suspend fun getPrevChapterId(workId: Int, currentChapterId: Int): Int?

    suspend fun getLastSuccessOpenedChapterId(workId: Int): Int?
}
