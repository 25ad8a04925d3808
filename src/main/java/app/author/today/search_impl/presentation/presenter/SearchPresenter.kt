/*
 * Holds the search filter model for one search mode, applies the user's edits to it, saves each
 * change and pushes the result to the view. runSearch must run first: it fills the lateinit
 * searchEnums and searchRequestModel, which every other handler reads. Each editing handler does
 * the same three steps in order: change the model, save it with updateSearchDataSet under
 * searchMode, then call refreshInternal to emit OnDisplay. Coroutines launched with
 * errorHardHandler send their failures to processError, which shows an OnError state. Navigation
 * handlers open the catalogue or a web page built from the current query.
 */
package app.author.today.search_impl.presentation.presenter

import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.core.coroutines.getLoggingHandler
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.enums.EnumEntityWithValueAndMobileTitle
import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.core_shared_entities.entity.genres.flattenGenres
import app.author.today.core_shared_entities.entity.search.SearchEnums
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.FilterType
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.enums_use_cases_api.GetGenres
import app.author.today.enums_use_cases_api.GetSearchEnums
import app.author.today.navigation.features.CatalogueFeature
import app.author.today.navigation.features.WebViewFeature
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.search_api.domain.contract.UpdateExcludedGenresFromUserRestrictions
import app.author.today.search_api.presentation.contract.Search
import app.author.today.search_api.presentation.contract.Search.DialogsKeys
import app.author.today.search_catalogue_api.data.SearchRequestModelConverter
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import app.author.today.search_impl.R
import app.author.today.search_impl.domain.contract.GetSearchDataSet
import app.author.today.search_impl.domain.contract.ResetAndGetSearchDataSet
import app.author.today.search_impl.domain.contract.UpdateSearchDataSet
import app.author.today.search_impl.uri_builder.SearchQueryHelper
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import moxy.InjectViewState

@InjectViewState
internal class SearchPresenter(
    private val exceptionMessageHandler: ExceptionMessageHandler,
    private val router: AuthorTodayRouter,
    private val searchQueryHelper: SearchQueryHelper,
    private val resourceProvider: ResourceProvider,
    private val getGenres: GetGenres,
    private val getSearchDataSet: GetSearchDataSet,
    private val updateSearchDataSet: UpdateSearchDataSet,
    private val resetAndGetSearchDataSet: ResetAndGetSearchDataSet,
    private val searchRequestModelConverter: SearchRequestModelConverter,
    private val atAccountManager: AtAccountManager,
    private val getSearchEnums: GetSearchEnums,
    private val updateExcludedGenresFromUserRestrictions: UpdateExcludedGenresFromUserRestrictions
) : Search.Presenter() {

    /**
     * Whether the additional menu is open; only onToggleAdditionalMenu changes it.
     */
    private var expanded = false
    /**
     * Set by runSearch or resetFilters; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var searchRequestModel: SearchRequestModel
    /**
     * Loaded once by the first runSearch and reused by later calls, since runSearch checks
     * isInitialized.
     */
    private lateinit var searchEnums: SearchEnums
    /**
     * Exceptions in coroutines launched with this handler reach processError and appear as an
     * error state.
     */
    private val errorHardHandler = createExceptionHandler(::processError)

    /**
     * Empty until refresh loads it. A genre pick made before then falls back to the "all" item,
     * and an ignore list becomes empty.
     */
    private var genres = listOf<GenreItem>()
    /**
     * runSearch never stores SEARCH here; it swaps it for SEARCH_FILTER_ONLY.
     */
    private var searchMode = SearchMode.SEARCH

    /**
     * Returns the id of the current hideFinished option, which the dialog uses to preselect an
     * item.
     */
    private fun getFilterValueIndex(filterType: FilterType): Int {
        return when (filterType) {
            FilterType.Finished -> searchRequestModel.hideFinished.id
        }
    }

    /**
     * Maps a dialog key to the options it offers. Pub and Upd share the same periods list.
     */
    private fun resolveDialogItems(key: DialogsKeys): List<EnumEntityWithValueAndMobileTitle> {
        return when (key) {
            DialogsKeys.SortOrder -> searchEnums.sortOrders
            DialogsKeys.PromoFragment -> searchEnums.promoFragments
            DialogsKeys.Length -> searchEnums.lengths
            DialogsKeys.Duration -> searchEnums.durations
            DialogsKeys.Pub -> searchEnums.periods
            DialogsKeys.Upd -> searchEnums.periods
            DialogsKeys.Access -> searchEnums.accesses
            DialogsKeys.Download -> searchEnums.downloads
            DialogsKeys.SeriesState -> searchEnums.seriesStates
            DialogsKeys.SeriesOrder -> searchEnums.seriesOrders
            DialogsKeys.WorkForm -> searchEnums.workForms
            DialogsKeys.WorkFormat -> searchEnums.workFormats
            DialogsKeys.WorkState -> searchEnums.workStates
        }
    }


    /**
     * Returns the option now selected in the model for the key; onDialogOpened passes it as the
     * dialog's current item.
     */
    private fun resolveDialogTitle(key: DialogsKeys): EnumEntityWithValueAndMobileTitle {
        return when (key) {
            DialogsKeys.SortOrder -> searchRequestModel.sorting
            DialogsKeys.PromoFragment -> searchRequestModel.promo
            DialogsKeys.Length -> searchRequestModel.length
            DialogsKeys.Duration -> searchRequestModel.duration
            DialogsKeys.Pub -> searchRequestModel.pub
            DialogsKeys.Upd -> searchRequestModel.upd
            DialogsKeys.Access -> searchRequestModel.access
            DialogsKeys.Download -> searchRequestModel.dnl
            DialogsKeys.SeriesState -> searchRequestModel.series
            DialogsKeys.SeriesOrder -> searchRequestModel.seriesOrder
            DialogsKeys.WorkForm -> searchRequestModel.form
            DialogsKeys.WorkFormat -> searchRequestModel.format
            DialogsKeys.WorkState -> searchRequestModel.state
        }
    }


    /**
     * When tryHandleException returns null, the generic error_default string is shown instead.
     */
    private fun processError(e: Throwable) {
        viewState.onState(
            Search.State.OnError(
                exceptionMessageHandler.tryHandleException(
                    e
                ) ?: resourceProvider.getString(R.string.error_default)
            )
        )
    }

    /**
     * The displayed model is the one returned after excluded genres are refreshed, but the three
     * flags are read from searchRequestModel itself. For example, an ebook format gives
     * durationHidden true and textLengthHidden false, and an "out" series state locks series
     * order.
     */
    private suspend fun refreshInternal() {
        with(viewState) {
            val excluded = updateExcludedGenresFromUserRestrictions.refreshExcludedGenres(searchRequestModel)
            onState(
                Search.State.OnDisplay(
                    searchRequestModel = excluded,
                    seriesOrderLocked = searchRequestModel.series.isOut,
                    durationHidden = !searchRequestModel.format.isAudiobook,
                    textLengthHidden = !searchRequestModel.format.isEbook,
                )
            )
        }
    }


    override fun runSearch(
        searchMode: SearchMode,
        model: SearchRequestSimpleModel?
    ) {
        // Runs with the logging handler instead of errorHardHandler, so failures in this block
        // don't go through processError.
        launch(getLoggingHandler()) {
            viewState.onState(Search.State.OnLoading)
            // Example: runSearch(SEARCH, …) stores SEARCH_FILTER_ONLY; any other mode is stored as
            // given.
            this@SearchPresenter.searchMode =
                if (searchMode == SearchMode.SEARCH) SearchMode.SEARCH_FILTER_ONLY else searchMode
            if (!this@SearchPresenter::searchEnums.isInitialized)
                searchEnums = getSearchEnums.getSearchEnums()
            // With no model passed, the stored data set for the mode is loaded. A passed model is
            // expanded, saved and then used.
            if (model == null) {
                searchRequestModel = async {
                    getSearchDataSet.fetch(this@SearchPresenter.searchMode)
                }.await()
            } else {
                // The converter needs searchEnums, which is why the enums are loaded before this
                // branch.
                val newModel = searchRequestModelConverter.toFullModel(model, searchEnums)
                // This update uses the remapped mode stored above, the same one later reads and
                // writes use.
                updateSearchDataSet.update(this@SearchPresenter.searchMode, newModel)
                searchRequestModel = newModel
            }
            // refresh loads the genres and then emits the display state for the new model.
            refresh()
        }
    }

    override fun onFilterItemSelected(
        resultFilterType: FilterType,
        resItemId: Int
    ) {
        launch(errorHardHandler) {
            when (resultFilterType) {
                // resItemId is used as an index into values; an index out of range throws and ends
                // up in processError.
                FilterType.Finished -> searchRequestModel.hideFinished =
                    FilterType.Finished.values[resItemId]
            }
            updateSearchDataSet.update(searchMode, searchRequestModel)
            refreshInternal()
        }
    }

    override fun onDialogResult(
        key: DialogsKeys,
        value: String
    ) {
        launch(errorHardHandler) {
            // Each branch picks the option whose value equals the string. If none matches, first
            // throws, and neither the save nor the display refresh runs.
            when (key) {
                DialogsKeys.SortOrder -> searchRequestModel.sorting =
                    searchEnums.sortOrders.first { it.value == value }

                DialogsKeys.PromoFragment -> searchRequestModel.promo =
                    searchEnums.promoFragments.first { it.value == value }

                DialogsKeys.Length -> searchRequestModel.length =
                    searchEnums.lengths.first { it.value == value }

                DialogsKeys.Duration -> searchRequestModel.duration =
                    searchEnums.durations.first { it.value == value }

                DialogsKeys.Pub -> searchRequestModel.pub =
                    searchEnums.periods.first { it.value == value }

                DialogsKeys.Upd -> searchRequestModel.upd =
                    searchEnums.periods.first { it.value == value }

                DialogsKeys.Access -> searchRequestModel.access =
                    searchEnums.accesses.first { it.value == value }

                DialogsKeys.Download -> searchRequestModel.dnl =
                    searchEnums.downloads.first { it.value == value }

                // Choosing an "out" series state also resets series order to its first option,
                // which fits seriesOrderLocked in refreshInternal.
                DialogsKeys.SeriesState -> with(searchEnums.seriesStates) {
                    val state = first { it.value == value }
                    if (state.isOut)
                        searchRequestModel.seriesOrder = searchEnums.seriesOrders.first()
                    searchRequestModel.series = state
                }

                DialogsKeys.SeriesOrder -> searchRequestModel.seriesOrder =
                    searchEnums.seriesOrders.first { it.value == value }

                // Unlike the other keys, an unknown value here falls back to the first work state
                // instead of failing.
                DialogsKeys.WorkState -> searchRequestModel.state =
                    searchEnums.workStates.firstOrNull { it.value == value }
                        ?: searchEnums.workStates.first()

                DialogsKeys.WorkForm -> searchRequestModel.form =
                    searchEnums.workForms.first { it.value == value }

                // Switching format resets the measure that will be hidden. "Any" resets both
                // length and duration, ebook resets duration, and audiobook resets length, for
                // example leaving length at its first option.
                DialogsKeys.WorkFormat -> with(searchEnums.workFormats) {
                    val newWorkFormat = first { it.value == value }

                    when {
                        newWorkFormat.isAny -> {
                            searchRequestModel.length = searchEnums.lengths.first()
                            searchRequestModel.duration = searchEnums.durations.first()
                        }
                        newWorkFormat.isEbook -> {
                            searchRequestModel.duration = searchEnums.durations.first()
                        }
                        newWorkFormat.isAudiobook -> {
                            searchRequestModel.length = searchEnums.lengths.first()
                        }
                    }
                    searchRequestModel.format = newWorkFormat
                }
            }
            // The change is saved before the display refresh, so the stored data set and the shown
            // model stay in step.
            updateSearchDataSet.update(searchMode, searchRequestModel)
            refreshInternal()
        }
    }

    override fun onQueryChanged(queryString: String) {
        launch(errorHardHandler) {
            searchRequestModel.queryString = queryString
            updateSearchDataSet.update(searchMode, searchRequestModel)
            refreshInternal()
        }
    }

    override fun onGenreSelected(id: Int) {
        launch(errorHardHandler) {
            // The genre tree is flattened so nested genres can be found by id; an unknown id
            // selects CommonGenreItem.getAll().
            val selectedGenre = genres.flattenGenres().firstOrNull { it.id == id }
            searchRequestModel.selectedGenre = selectedGenre ?: CommonGenreItem.getAll()
            updateSearchDataSet.update(searchMode, searchRequestModel)
            refreshInternal()
        }
    }

    override fun onIgnoredGenresChanged(ignoredGenreIds: List<Int>) {
        launch(errorHardHandler) {
            // Ids not found among the loaded genres are dropped. Matches are rebuilt as
            // CommonGenreItem from their id, order, name and code.
            val newIgnoredGenres = genres.flattenGenres()
                .filter { ignoredGenreIds.contains(it.id) }
                .map {
                    CommonGenreItem(
                        id = it.id,
                        order = it.order,
                        name = it.name,
                        code = it.code
                    )
                }
            // This handler replaces the model with a copy, while the other handlers change fields
            // in place.
            searchRequestModel = searchRequestModel.copy(ignoredGenres = newIgnoredGenres)
            updateSearchDataSet.update(searchMode, searchRequestModel)
            refreshInternal()
        }
    }

    override fun onSearchClicked() {
        // Only the mode is passed to the catalogue, not the model.
        router.navigateTo(CatalogueFeature.create(searchMode).load())
    }

    /**
     * The web page URL is built from the query string alone; no other filters are included.
     */
    override fun onFiltersClicked() {
        router.navigateTo(
            WebViewFeature.create(
                searchQueryHelper.buildSearchUrl(
                    searchRequestModel.queryString
                )
            ).load()
        )
    }

    override fun onFilterClicked(filterType: FilterType) {
        viewState.openFilterTypeQueryDialog(
            filterType = filterType,
            currentItemId = getFilterValueIndex(filterType)
        )
    }

    override fun onAdditionalMenuClicked() {
        onToggleAdditionalMenu()
    }

    override fun onGenreIgnoreClicked() {
        // Passes only the ids of the ignored genres so the dialog can pre-check them.
        viewState.openGenreIgnoreSelectionDialog(
            searchRequestModel.ignoredGenres.map { it.id }
        )
    }

    override fun onGenreClicked() {
        viewState.openGenreSelectionDialog(searchRequestModel.selectedGenre.id)
    }

    override fun onDialogOpened(key: DialogsKeys) {
        // Launched without errorHardHandler, so a failure here, such as uninitialized state, isn't
        // shown through processError.
        launch {
            val selectedItem = resolveDialogTitle(key)
            viewState.openLoadedEnumsQueryDialog(
                key = key,
                items = resolveDialogItems(key),
                currentItem = selectedItem
            )
        }
    }

    /**
     * forceClose only clears the flag and does not tell the view; otherwise the flag is flipped
     * and sent to the view.
     */
    override fun onToggleAdditionalMenu(forceClose: Boolean) {
        if (forceClose) {
            expanded = false
            return
        } else {
            expanded = !expanded
            viewState.toggleAdditionalMenu(expanded)
        }
    }

    override fun refresh() {

        // Each call to refresh starts one more collector of loggedInFlow, which drives the
        // visibility of the "finished" filter.
        launch {
            atAccountManager.loggedInFlow.collect {
                viewState.setFinishedVisibility(it)
            }
        }

        launch(errorHardHandler) {
            viewState.onState(Search.State.OnLoading)
            // Genres are reloaded before every display refresh, so the genre handlers work on the
            // latest list.
            genres = getGenres.getGenres(false)
            refreshInternal()
        }
    }


    override fun resetFilters(withMessage: Boolean) {
        launch(errorHardHandler) {
            // The model is replaced with the reset data set for the current mode. The optional
            // message is shown only after the reset model is displayed.
            searchRequestModel = resetAndGetSearchDataSet.resetAndFetch(searchMode)
            refreshInternal()
            if (withMessage)
                viewState.showMessage(resourceProvider.getString(R.string.search_filters_reset), false)
        }
    }

}
