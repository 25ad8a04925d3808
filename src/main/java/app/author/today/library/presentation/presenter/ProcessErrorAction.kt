/*
 * Turns an error into a library screen state on the presenter's view. Each of the two
 * not-authorized exceptions selects its own authorization state, one for online and one for
 * offline. Any other error becomes an error state with a readable message.
 */
package app.author.today.library.presentation.presenter

import app.author.today.library.R
import app.author.today.library.presentation.contract.Library
import app.author.today.net.exception.NotAuthOfflineException
import app.author.today.net.exception.NotAuthOnlineException
import kotlinx.coroutines.CoroutineScope

internal class ProcessErrorAction(

    private val error: Throwable,

    private val presenter: LibraryPresenter,

    ) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        presenter.apply {

            when (error) {

                is NotAuthOnlineException -> viewState.onState(Library.LibraryState.OnAuthorizationRequiredOnline)

                is NotAuthOfflineException -> viewState.onState(Library.LibraryState.OnAuthorizationRequiredOffline)

                else -> {

                    // The presenter's exceptionMessageHandler gets the first try at producing text
                    // for the error. When it returns null, the R.string.m resource is shown
                    // instead.
                    val message = exceptionMessageHandler.tryHandleException(error) ?: resourceProvider.getString(R.string.m)

                    viewState.onState(Library.LibraryState.OnError(message = message))

                }

            }

        }

    }

}
