package app.author.today.text_to_speech_impl.use_cases.contract

import app.author.today.text_to_speech_impl.data.dto.WorkInfoTTS
import kotlinx.coroutines.flow.Flow

/**
 * Emits null while the work is not in the library.
 */
interface GetWorkInfo {
    suspend fun getWorkInfo(workId: Int): Flow<WorkInfoTTS?>
}
