/*
 * Adapts ErrorNotLoggedInOnlineBinding.bind to a View-to-binding function; the companion holds one
 * shared instance that callers can pass wherever such a function is expected.
 */
package app.author.today.library.presentation.view.fragment

import android.view.View

import app.author.today.library.databinding.ErrorNotLoggedInOnlineBinding

internal class ErrorNotLoggedInOnlineBinder : Function1<View, ErrorNotLoggedInOnlineBinding>{
    override operator fun invoke(p1: View): ErrorNotLoggedInOnlineBinding {
        return ErrorNotLoggedInOnlineBinding.bind(p1)
    }

    companion object {
        val instance = ErrorNotLoggedInOnlineBinder()
    }
}
