/*
 * Adapts ErrorCommonBinding.bind to a View-to-binding function; the companion keeps one shared
 * instance so callers need not allocate.
 */
package app.author.today.library.presentation.view.fragment

import android.view.View

import app.author.today.library.databinding.ErrorCommonBinding

internal class ErrorCommonBinder : Function1<View, ErrorCommonBinding>{
    override operator fun invoke(p1: View): ErrorCommonBinding {
        return ErrorCommonBinding.bind(p1)
    }

    companion object {
        val instance = ErrorCommonBinder()
    }
}
