package app.author.today.home_api.presentation

/**
 * Интерфейс для получения экрана главной страницы
 */
interface HomeScreenFactory {

    /**
     * @return экран главной страницы
     */
    fun createScreen(isOnlyAudio: Boolean, clearContainer:Boolean): HomeFragment.Screen
}
