package app.author.today.work_use_cases.domain

import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus

object IsAddedToLibraryOrRemoved {

    /**
     * Значения, при которых можно считать, что произведения НЕ в библиотеке
     * (если старое значение из этого списка, а новое нет - добавлено, значит)
     * */
    private val NOT_IN_LIBRARY_STATUSES = listOf(WorkLibraryStatus.Dislike, WorkLibraryStatus.None)

    /**
     * Сравнить значения статусов и понять, было ли _добавлено в библиотеку_
     * (старое значение == не в библиотеке, новое значение != не в библиотеке)
     * */
    fun isAddedToLibrary(oldStatus: WorkLibraryStatus, newStatus: WorkLibraryStatus): Boolean {
        // Dislike and None both count as not in the library. A change from Dislike to a reading
        // status counts as an addition, while a change from None to Dislike does not.
        return oldStatus in NOT_IN_LIBRARY_STATUSES && newStatus !in NOT_IN_LIBRARY_STATUSES
    }

    /**
     * Сравнить значения статусов и понять, было ли _удалено из библиотеки_
     * (старое значение != не в библиотеке, новое значение == не в библиотеке)
     * */
    fun isRemovedFromLibrary(oldStatus: WorkLibraryStatus, newStatus: WorkLibraryStatus): Boolean {
        // This is the inverse of isAddedToLibrary. A change between two in-library statuses
        // returns false for both checks.
        return oldStatus !in NOT_IN_LIBRARY_STATUSES && newStatus in NOT_IN_LIBRARY_STATUSES
    }
}
