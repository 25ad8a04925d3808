/*
 * Holds the text-to-speech engine and voice choice, pitch, speech rate and pause lengths.
 */
package app.author.today.text_to_speech_api.entity

data class TtsSettings(
    val engine: String?,
    val voice: String?,
    val pitch: Float = 1f,
    val speechRate: Float = 1f,
    val sentencePauseMillis: Long = 30L,
    val paragraphPauseMillis: Long = 500L,
)
