package app.author.today.reader.data.old_reader_data_source

interface WorkDataRepository {
    /**
     * Works with a list of chapter ids, so one call can cover several chapters of the same work.
     */
    suspend fun fetchChapterContents(workId: Int, chapterIds: List<Int>): ResponseResults<Work>
    suspend fun loadChapters(workId: Int, chapterIds: List<Int>): ResponseResults<Work>
    /**
     * The nullable result lets an implementation return nothing at all, unlike the other calls.
     */
    suspend fun getWorkDetails(workId: Int): ResponseResults<Work>?
    suspend fun getUserProgress(workId: Int, userId: Int): ResponseResults<Work>
    suspend fun markChapterRead(workId: Int, chapterId: Int, userId: Int): ResponseResults<Work>
    suspend fun removeChapters(workId: Int, chapterIds: List<Int>): ResponseResults<Work>
}
