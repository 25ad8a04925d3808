package app.author.today.navigation_api.common.feature

/**
 * Базовый класс для загружаемой фичи.
 */
interface Feature<out T> {
    /**
     * Функция загрузки фичи.
     *
     * @return загруженная фича
     */
    fun load(): T
}
