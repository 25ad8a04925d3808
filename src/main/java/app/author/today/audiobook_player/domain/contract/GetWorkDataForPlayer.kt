package app.author.today.audiobook_player.domain.contract

/**
 * Подготовка данных для плеера
 */
interface GetWorkDataForPlayer {

    /**
     * Поготовка данных для плеера
     *
     * @param workId идентификатор произведения
     * @param currentWorkIsPlaying воспроизводится ли это произведение сейчас
     */
    suspend operator fun invoke(workId: Int, currentWorkIsPlaying: Boolean): Any?
}
