/*
 * Plain data for one chapter to be spoken: its id, an optional title, and its text.
 */
package app.author.today.text_to_speech_impl.data.dto

data class ChapterInfoTTS(
    val chapterId: Int,
    val title: String?,
    val text: String
)
