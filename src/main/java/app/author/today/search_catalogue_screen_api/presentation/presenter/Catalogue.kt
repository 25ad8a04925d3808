/*
 * Groups the catalogue screen's MVP contract: a View, an abstract Presenter bound to that View
 * through BasePresenter, and a sealed State the View renders. The View receives one of three
 * states through setState: OnLoading, OnContent or OnError. Presenter entry points cover loading,
 * refreshing, paging, error handling and per-work actions such as library status, marks and format
 * choice. OnContent carries its items as a Flow of PagingData, so pages can arrive without a new
 * State being set.
 */
package app.author.today.search_catalogue_screen_api.presentation.presenter

import androidx.paging.PagingData
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.search_catalogue_api.domain.CatalogueItem

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.core_shared_entities.entity.search.SearchEnums
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import kotlinx.coroutines.flow.Flow
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

abstract class Catalogue {

    companion object

    /**
     * Every View command defaults to OneExecutionStateStrategy, so Moxy delivers each once and
     * does not replay it to a reattached view; CatalogueViewState gives setState and
     * setItemCountTitle a different strategy.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    interface View : BaseView {
        fun resetScreen()

        fun showMessage(
            message: String,
            isError: Boolean,
        )

        fun setState(state: State)

        fun showReviewDialogIfNeed()

        fun setItemCountTitle(itemCountTitle: String?)

        fun showEducation()
    }

    abstract class Presenter() : BasePresenter<View>() {
        abstract fun updateLibraryStatus(id: Int, status: WorkLibraryStatus)
        abstract fun loadCatalogue(
            searchMode: SearchMode,
            genre: String? = null,
            tag: String? = null,
            page: Int? = null,
            searchRequestSimpleModel: SearchRequestSimpleModel? = null
        )

        /**
         * Takes the same inputs as loadCatalogue plus a required workId. Because workId comes
         * after parameters with defaults, a caller that skips any of those defaults must pass
         * workId by name.
         */
        abstract fun loadCatalogueForWork(
            searchMode: SearchMode,
            genre: String? = null,
            tag: String? = null,
            page: Int? = null,
            searchRequestSimpleModel: SearchRequestSimpleModel? = null,
            workId: Int
        )
        abstract fun handleError(throwable: Throwable)

        abstract fun refresh()

        abstract fun updateMarks(
            id: Int,
            marks: List<MarkEntity>,
            originalMarks: List<MarkEntity>,
            rollback: (List<MarkEntity>) -> Unit,
        )

        abstract fun onScreenShown()

        abstract fun onWorkFormatSelected(
            workId: Int,
            workFormat: WorkFormat
        )

        abstract fun onWorkClicked(workId: Int)

        abstract fun onPageChanged(page: Int)
    }

    sealed class State {

        /**
         * Bundles the paged results with the search request, enums, title and full mark list, plus
         * two Boolean availability flags.
         */
        class OnContent(
            val results: Flow<PagingData<CatalogueItem>>,
            val searchRequestModel: SearchRequestModel,
            val searchEnums: SearchEnums,
            val title: String,
            val allMarks: List<MarkEntity>,
            val marksAvailable: Boolean,
            val statusButtonAvailable: Boolean,
        ) : State()

        class OnError(
            val message: String,
            val type: Type,
        ) : State() {
            /**
             * Lets an error be tagged NotFound instead of Default, alongside its message.
             */
            enum class Type {
                Default,
                NotFound
            }

        }

        /**
         * An object because it carries no data, so every loading state is the same instance.
         */
        object OnLoading : State()
    }

}
