package app.author.today.reader.domain.repository.reader_menu

/**
 * Text-to-speech state for the reader menu.
 */
interface TtsInfoRepository {
    /**
     * Метод возвращает информацию о чтении текста
     * @param workId идентификатор работы
     */
    suspend fun getTtsInfo(workId: Int): app.author.today.reader.domain.entity.content_info.TTSInfo

    /**
     * Метод устанавливает нужно ли использовать TTS
     * @param need нужно ли использовать TTS
     */
    fun setTtsNeeded(need: Boolean)
}
