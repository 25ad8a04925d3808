package app.author.today.navigation_api.common.feature

import app.author.today.core.base_components.BaseActivity

/**
 * Базовый интерфейс для сервиса обновления приложения изнутри.
 */
interface InAppUpdater {

    /**
     * Функция инициализации сервиса обновления приложения изнутри.
     *
     * @param activity экран приложения для работы с UI
     * @param onDownloadComplete функция, которая должна быть вызвана при завершении скачивания обновления,
     * например, завершить обновление
     * @param onUpdatePromptResult функция, которая должна быть вызвана при закрытии диалогового окна подтверждения обновления
     */
    fun initAndCheck(
        activity: BaseActivity,
        onDownloadComplete: () -> Unit,
        onUpdatePromptResult: ((Any) -> Unit)? = null,
    )

    /**
     * Finishes an update that has already been downloaded.
     */
    fun completeUpdate()

    /**
     * Resumes an update that was started earlier.
     */
    fun resumeUpdate()

    /**
     * Stops listening for update state changes.
     */
    fun unregisterListener()
}
