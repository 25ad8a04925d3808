/*
 * A sealed set of text-to-speech failures, so a when over it can be exhaustive; both language
 * errors also carry a list of languages.
 */
package app.author.today.text_to_speech_api.exceptions

sealed class TtsException(message: String): Exception(message)  {
    class InitError(message: String): TtsException(message)
    class UtteranceError(message: String): TtsException(message)
    class NoLangsError(message: String): TtsException(message)
    class LangNotLoad(message: String, val langs: List<String>): TtsException(message)
    class LangNotSupported(message: String, val langs: List<String>): TtsException(message)
}
