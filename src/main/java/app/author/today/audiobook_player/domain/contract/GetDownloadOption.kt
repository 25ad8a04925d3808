package app.author.today.audiobook_player.domain.contract

import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions

/**
 * Получить вариант скачивания произведения
 */
interface GetDownloadOption {

    /**
     * Получить вариант скачивания аудиокниги для [workId]
     */
    suspend fun getDownloadOption(workId: Int): AudioBookDownloadOptions
}
