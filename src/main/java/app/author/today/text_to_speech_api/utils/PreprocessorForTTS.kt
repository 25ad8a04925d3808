/*
 * Suspending contract that turns text, with optional work, chapter and author names, into text for
 * speech.
 */
package app.author.today.text_to_speech_api.utils

interface PreprocessorForTTS {
    companion object;

    suspend operator fun invoke(
        text: String,
        workName: String? = null,
        chapterName: String? = null,
        authors: String? = null
    ): String
}
