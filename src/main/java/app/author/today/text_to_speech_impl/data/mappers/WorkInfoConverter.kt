/*
 * Maps a stored work metadata row to WorkInfoTTS, copying only the work id and the cover URL.
 */
package app.author.today.text_to_speech_impl.data.mappers

import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.text_to_speech_impl.data.dto.WorkInfoTTS

fun WorkMetaInfoDb.toWorkInfoTTS(): WorkInfoTTS {
    return WorkInfoTTS(
        workId = this.workId,
        coverUrl = this.coverUrl
    )
}
