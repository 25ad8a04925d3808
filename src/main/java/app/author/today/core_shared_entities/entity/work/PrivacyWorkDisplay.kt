package app.author.today.core_shared_entities.entity.work

/**
 * Настройки приватности отображения произведения
 */
enum class PrivacyWorkDisplay {
    /** Для всех */
    All,

    /** Только друзьям */
    OnlyFriends,
}
