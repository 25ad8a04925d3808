package app.author.today.text_to_speech_impl.data.mappers

import app.author.today.core.protocol.Keys
import app.author.today.core.protocol.decrypt
import app.author.today.db.databases.chapter.ChapterChunksHelper.FullChapterFromDb
import app.author.today.text_to_speech_impl.data.dto.ChapterInfoTTS

/**
 * Suspends because decryption is a suspend call; the stored text is decrypted with keys.internalKey, so
 * wrong keys give unreadable text.
 */
suspend fun FullChapterFromDb.toChapterInfoTTS(keys: Keys): ChapterInfoTTS {
    return ChapterInfoTTS(
        chapterId = this.chapterId,
        title = this.title,
        text = decrypt(this.text, keys.internalKey)
    )
}
