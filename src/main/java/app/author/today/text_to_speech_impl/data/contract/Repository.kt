package app.author.today.text_to_speech_impl.data.contract

import app.author.today.text_to_speech_impl.data.dto.ChapterInfoTTS
import app.author.today.text_to_speech_impl.data.dto.WorkInfoTTS

interface Repository {
    suspend fun getWorkInfo(workId: Int): WorkInfoTTS
    suspend fun getChapterInfo(workId: Int, chapterId: Int): ChapterInfoTTS
    /**
     * Returns null when there is no chapter after currentChapterId, so callers must handle the end
     * of the work.
     */
    suspend fun getNextChapter(workId: Int, currentChapterId: Int): ChapterInfoTTS?
}
