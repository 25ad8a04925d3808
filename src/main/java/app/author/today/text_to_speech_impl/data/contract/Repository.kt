/*
 * Contract for the text-to-speech data source: a work's info as a flow of nullable values, one
 * chapter's text, and the next chapter's id.
 */
package app.author.today.text_to_speech_impl.data.contract

import app.author.today.text_to_speech_impl.data.dto.ChapterInfoTTS
import app.author.today.text_to_speech_impl.data.dto.WorkInfoTTS
import kotlinx.coroutines.flow.Flow

interface Repository {
    suspend fun getWorkInfo(workId: Int): Flow<WorkInfoTTS?>
    suspend fun getChapterInfo(workId: Int, chapterId: Int): ChapterInfoTTS?
    suspend fun getNextChapterId(workId: Int, currentChapterId: Int): Int?
}
