package app.author.today.net.data.api.model.account

import app.author.today.net.data.api.model.work.WorkMetaInfoNet

/**
 * Only totalCount and worksInLibrary are public; the per-state counts are private and are still
 * compared by the generated equals and hashCode.
 */
data class UserLibraryInfoNet(
    /**
     * Количество работ, находящихся в процессе чтения
     */
    private val readingCount: Int,
    /**
     * Количество сохранённых работ
     */
    private val savedCount: Int,
    /**
     * Количество работ, которые завершены
     */
    private val finishedCount: Int,
    /**
     * Количество купленных произведений
     */
    private val purchasedCount: Int,
    /**
     * Общее количество работ в библиотеке
     */
    val totalCount: Int,
    /**
     * Список произведений в библиотеке пользователя
     */
    val worksInLibrary: List<WorkMetaInfoNet>,
)
