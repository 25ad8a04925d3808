package app.author.today.core_shared_entities.entity.work

/**
 * Настройки приватности скачивания произведения
 */
enum class PrivacyDownloads {
    /** Отключено */
    Disable,

    /** Для всех */
    All,

    /** Только подписчикам */
    OnlySubscribers,

    /** Только друзьям */
    OnlyFriends,
}
