/*
 * Splits a chapter's text into ordered ChapterDb rows and joins such rows back into one chapter
 * value. toChunks cuts text longer than a fixed limit into slices of that length, numbers them by
 * chunkOrder from 0, and copies the same user, work, chapter, title and time values into every
 * row. chapterChunksToFullChapter takes rows of one chapter, sorts them by chunkOrder and joins
 * their text, taking the other values from the first row.
 */
package app.author.today.db.databases.chapter

import app.author.today.db.databases.chapter.entity.ChapterDb
import kotlinx.datetime.Instant

object ChapterChunksHelper {
    /**
     * Text up to this length is stored as one row; longer text is cut into slices of exactly this
     * length, with the last slice holding the rest.
     */
    private const val MAX_CHAPTER_TEXT_LENGTH_WITHOUT_CHUNKING = 500_000

    class FullChapterFromDb(
        private val userId: Int,
        private val workId: Int,
        val chapterId: Int,
        val title: String,
        val text: String,
        private val publishTime: Instant?,
        private val lastModificationTime: Instant
    )

    fun chapterChunksToFullChapter(chunks: List<ChapterDb>): FullChapterFromDb {
        if (chunks.isEmpty()) {
            throw IllegalStateException("expect not empty chunks")
        }
        /**
         * The other fields are read from this row alone, which works because toChunks writes the
         * same values into every row.
         */
        val chunk = chunks.first()
        chunks.forEach {
            if (it.chapterId != chunk.chapterId) {
                throw IllegalStateException("expect same chapterId for all chunks")
            }
        }

        /**
         * Rows may arrive in any order, so their text is joined only after sorting by chunkOrder.
         */
        return FullChapterFromDb(
            chunk.userId,
            chunk.workId,
            chunk.chapterId,
            chunk.title,
            chunks
                .sortedBy { it.chunkOrder }
                .joinToString("") { it.text },
            chunk.publishTime,
            chunk.lastModificationTime
        )
    }

    fun toChunks(
        localEncryptedText: String,
        workId: Int,
        chapterId: Int,
        userId: Int,
        chapterTitle: String,
        publishTime: Instant?,
        lastModificationTime: Instant
    ): List<ChapterDb> {
        val chapterDbList = mutableListOf<ChapterDb>()

        if (localEncryptedText.length > MAX_CHAPTER_TEXT_LENGTH_WITHOUT_CHUNKING) {
            var chunkOrder = 0
            var startIndex = 0
            // For 1,200,000 characters this loop runs three times, giving slices [0, 500000),
            // [500000, 1000000) and [1000000, 1200000) with chunkOrder 0, 1 and 2; for 500,001
            // characters the second slice holds one character.
            while (startIndex < localEncryptedText.length) {
                val end = startIndex + MAX_CHAPTER_TEXT_LENGTH_WITHOUT_CHUNKING

                // The last slice stops at the end of the text rather than at end, so substring
                // never reads past the string.
                val chunkText = if (end >= localEncryptedText.length) {
                    localEncryptedText.substring(startIndex)
                } else {
                    localEncryptedText.substring(startIndex, end)
                }

                val chapterDb =
                    ChapterDb(
                        userId = userId,
                        workId = workId,
                        title = chapterTitle,
                        text = chunkText,
                        chapterId = chapterId,
                        publishTime = publishTime,
                        lastModificationTime = lastModificationTime,
                        chunkOrder = chunkOrder
                    )

                chapterDbList.add(chapterDb)

                chunkOrder += 1
                startIndex += MAX_CHAPTER_TEXT_LENGTH_WITHOUT_CHUNKING
            }
        } else {
            // Text of at most the limit, empty text included, gives a single row with chunkOrder
            // 0; a length of exactly 500,000 lands here.
            val chapterDb =
                ChapterDb(
                    userId = userId,
                    workId = workId,
                    title = chapterTitle,
                    text = localEncryptedText,
                    chapterId = chapterId,
                    publishTime = publishTime,
                    lastModificationTime = lastModificationTime,
                    chunkOrder = 0
                )

            chapterDbList.add(chapterDb)
        }

        return chapterDbList
    }
}
