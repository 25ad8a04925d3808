/*
 * Turns each emitted pair of recommendation load state and item list into the presenter's
 * recommendationsState, then has the presenter redraw the recommendations view. The collector
 * reads and writes state on the presenter it was given. It also asks that presenter whether the
 * library is available.
 */
package app.author.today.book_page_impl.presentation.presenter

import app.author.today.book_page_api.domain.use_case.GetRecommendations
import app.author.today.book_page_impl.presentation.BookPage
import app.author.today.core_shared_entities.entity.work.WorkRecommendationEntity
import kotlinx.coroutines.flow.FlowCollector

internal class RecommendationsStateCollector(
    private val presenter: BookPagePresenter,
) : FlowCollector<Pair<GetRecommendations.State, List<WorkRecommendationEntity>>> {
    override suspend fun emit(value: Pair<GetRecommendations.State, List<WorkRecommendationEntity>>) {
        // Branch order decides the result: Loading with items keeps showing them, Loading with an
        // empty list shows placeholders, and Loaded with items shows content. Every other pair
        // becomes Empty, so (Loaded, []) gives Empty.
        presenter.recommendationsState = when {
            value.first == GetRecommendations.State.Loading && value.second.isNotEmpty() ->
                BookPage.RecommendationsState.OnLoadingWithItems(value.second, presenter.isLibraryAvailable())

            value.first == GetRecommendations.State.Loading ->
                BookPage.RecommendationsState.OnPlaceholderLoading(presenter.isLibraryAvailable())

            value.first == GetRecommendations.State.Loaded && value.second.isNotEmpty() ->
                BookPage.RecommendationsState.OnContent(value.second, presenter.isLibraryAvailable(), null)

            else -> BookPage.RecommendationsState.Empty
        }

        // Runs after the assignment, so the view update reads the state just set.
        presenter.updateRecommendationsView()
    }
}
