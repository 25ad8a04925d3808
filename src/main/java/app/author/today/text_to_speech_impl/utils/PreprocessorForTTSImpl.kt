/*
 * Prepares chapter text for speech by handing it, with the optional work name, chapter name and
 * authors, to the parser.
 */
package app.author.today.text_to_speech_impl.utils

import app.author.today.text_to_speech_api.utils.PreprocessorForTTS

internal class PreprocessorForTTSImpl(
    private val ttsParser: TTSParser,
) : PreprocessorForTTS {
    /**
     * Null names are passed through unchanged.
     */
    override suspend operator fun invoke(
        text: String,
        workName: String?,
        chapterName: String?,
        authors: String?
    ): String = ttsParser.prepareForTTS(
        text = text,
        workName = workName,
        chapterName = chapterName,
        authors = authors,
    )
}
