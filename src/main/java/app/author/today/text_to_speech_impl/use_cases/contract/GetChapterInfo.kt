package app.author.today.text_to_speech_impl.use_cases.contract

import app.author.today.text_to_speech_impl.data.dto.ChapterInfoTTS

/**
 * Null when the chapter is not stored.
 */
interface GetChapterInfo {
    suspend fun getChapterInfo(workId: Int, chapterId: Int): ChapterInfoTTS?
}
