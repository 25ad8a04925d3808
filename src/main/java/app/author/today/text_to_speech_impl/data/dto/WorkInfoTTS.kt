/*
 * The work data the speech feature uses: the work id and an optional cover URL.
 */
package app.author.today.text_to_speech_impl.data.dto

data class WorkInfoTTS(
    val workId: Int,
    val coverUrl: String?,
)
