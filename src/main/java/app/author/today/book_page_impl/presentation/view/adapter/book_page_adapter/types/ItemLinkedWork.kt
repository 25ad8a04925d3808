/*
 * Wraps one LinkedWork as a book-page item of type BUTTON_LINKED_WORK.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

import app.author.today.core_shared_entities.entity.work.LinkedWork

internal data class ItemLinkedWork(
    val linkedWork: LinkedWork,
) : BookPageItem(BookPageType.BUTTON_LINKED_WORK)
