package app.author.today.core_shared_entities.entity.work

/**
 * Доступные варианты скачивания аудио книги
 */
enum class AudioBookDownloadOptions {
    /** Опция скачивания недоступна */
    NotDownload,

    /** Опция скачивания не прослушанных медиафайлов */
    DownloadUnlistened,

    /** Опция скачивания всех медиафайлов */
    DownloadFull
}
