package app.author.today.db.databases.user_library.entity.enums

// Бесплатно(1), Постоянная подписка(2), Продажа(3), Приостановлена(4)
enum class WorkStatusDb(val value: Int) {
    /**
     * These Ints are persisted, so changing them alters how stored works are read.
     */
    Free(1),                // бесплатно
    Subscription(2),        // постоянная подписка
    Sales(3),               // продажа
    Suspended(4)            // приостановлена
}
