/*
 * Loads genres for a genre selection view and pushes loading, display or error states to it. The
 * first load starts at construction, and refresh cancels any running job before launching another.
 * Failures reach processError, which emits an error state.
 */
package app.author.today.search_impl.presentation.presenter

import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.enums_use_cases_api.GetGenres
import app.author.today.search_api.presentation.contract.GenreSelection
import app.author.today.search_impl.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GenreSelectionPresenter(
    private val exceptionMessageHandler: ExceptionMessageHandler,
    private val resourceProvider: ResourceProvider,
    private val getGenres: GetGenres
) : GenreSelection.Presenter() {

    private var job: Job? = null

    private val errorHardHandler = createExceptionHandler { processError(it) }

    private fun processError(throwable: Throwable) {
        val errorMessage =
            exceptionMessageHandler.tryHandleException(throwable)
                ?: resourceProvider.getString(R.string.d)
        viewState.onState(GenreSelection.State.OnError(errorMessage))
    }

    init {
        refresh()
    }

    override fun refresh() {
        // Cancelling first stops an older load before the new one starts.
        job?.cancel()
        job = launch(errorHardHandler) {
            viewState.onState(GenreSelection.State.OnLoading)
            val genres = getGenres.getGenres(false)
            viewState.onState(GenreSelection.State.OnDisplay(genres))
        }
    }
}
