/*
 * Moxy ViewStateProvider whose getViewState builds and returns a new BookPage$View$$State instance
 * on every call.
 */
package app.author.today.book_page_impl.presentation.presenter

import app.author.today.book_page_impl.presentation.`BookPage$View$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BookPagePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `BookPage$View$$State`()
    }
}
