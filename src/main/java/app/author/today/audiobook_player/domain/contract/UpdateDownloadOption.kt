package app.author.today.audiobook_player.domain.contract

import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions

/**
 * Обновление варианта скачивания произведения
 */
interface UpdateDownloadOption {

    /**
     * Обновление варианта скачивания произведения
     */
    suspend fun updateDownloadOption(
        workId: Int,
        downloadOption: AudioBookDownloadOptions
    )
}
