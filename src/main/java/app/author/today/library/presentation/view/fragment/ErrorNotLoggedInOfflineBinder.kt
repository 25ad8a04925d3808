/*
 * Adapts ErrorNotLoggedInOfflineBinding.bind to a View-to-binding function; the companion holds
 * one shared instance that callers can pass wherever such a function is expected.
 */
package app.author.today.library.presentation.view.fragment

import android.view.View

import app.author.today.library.databinding.ErrorNotLoggedInOfflineBinding

internal class ErrorNotLoggedInOfflineBinder : Function1<View, ErrorNotLoggedInOfflineBinding>{
    override operator fun invoke(p1: View): ErrorNotLoggedInOfflineBinding {
        return ErrorNotLoggedInOfflineBinding.bind(p1)
    }

    companion object {
        val instance = ErrorNotLoggedInOfflineBinder()
    }
}
