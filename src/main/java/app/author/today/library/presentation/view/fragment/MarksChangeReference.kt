/*
 * Wraps Library.Presenter.changeMarks as a three-argument function so it can be passed as a
 * callback; all arguments reach the presenter unchanged and in order.
 */
package app.author.today.library.presentation.view.fragment

import app.author.today.library.presentation.contract.Library
import app.author.today.library.presentation.view.adapter.library_adapter.LibraryItem

internal class MarksChangeReference(
    private val presenter: Library.Presenter,
): ((Int, List<LibraryItem>, Function1<Any?, Unit>) -> Unit) {
    override fun invoke(p1: Int, p2: List<LibraryItem>, p3: Function1<Any?, Unit>) {
        presenter.changeMarks(p1, p2, p3)
    }
}
