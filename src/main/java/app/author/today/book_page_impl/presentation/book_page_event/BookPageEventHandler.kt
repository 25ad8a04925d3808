/*
 * Defines the one-method contract that receives each BookPageEvent for handling.
 */
package app.author.today.book_page_impl.presentation.book_page_event

interface BookPageEventHandler {
    fun handleEvent(bookPageEvent: BookPageEvent)
}
