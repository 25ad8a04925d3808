/*
 * The three states the text-to-speech service uses: PLAY, PAUSE and INIT.
 */
package app.author.today.text_to_speech_impl.data.dto

enum class TTSServiceState{
    PLAY, PAUSE, INIT
}
