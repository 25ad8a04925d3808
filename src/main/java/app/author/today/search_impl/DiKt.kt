/*
 * Declares the Koin modules that wire the search feature, so callers ask for interfaces and
 * receive implementations. searchAppModule provides the search screen factory and the
 * genre-exclusion and settings use cases, and searchModule provides the presenters, the search
 * data-set use cases and the query helper. Every definition is a factory, so each resolution
 * builds a new instance. Both modules must be loaded together with the modules that bind the
 * repositories and other dependencies requested through get().
 */
package app.author.today.search_impl

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.net.defaultNetErrorHandlerQualifier
import app.author.today.search_api.domain.contract.GetExcludedGenresIds
import app.author.today.search_api.domain.contract.UpdateExcludedGenresFromUserRestrictions
import app.author.today.search_api.domain.contract.UpdateSearchSettingsFromPreferences
import app.author.today.search_api.presentation.contract.GenreSelection
import app.author.today.search_api.presentation.contract.Search
import app.author.today.search_api.presentation.screen.SearchScreen
import app.author.today.search_api.presentation.screen.SearchScreenFactory
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import app.author.today.search_impl.domain.GetExcludedGenresIdsImpl
import app.author.today.search_impl.domain.GetSearchDataSetImpl
import app.author.today.search_impl.domain.ResetAndGetSearchDataSetImpl
import app.author.today.search_impl.domain.UpdateExcludedGenresFromUserRestrictionsImpl
import app.author.today.search_impl.domain.UpdateSearchDataSetImpl
import app.author.today.search_impl.domain.UpdateSearchSettingsFromPreferencesImpl
import app.author.today.search_impl.domain.contract.GetSearchDataSet
import app.author.today.search_impl.domain.contract.ResetAndGetSearchDataSet
import app.author.today.search_impl.domain.contract.UpdateSearchDataSet
import app.author.today.search_impl.presentation.presenter.GenreSelectionPresenter
import app.author.today.search_impl.presentation.presenter.SearchPresenter
import app.author.today.search_impl.presentation.view.fragment.SearchDialogFragment
import app.author.today.search_impl.uri_builder.SearchQueryHelper
import org.koin.dsl.module

val searchAppModule = module {
    // The lambda ignores its parameters, and the returned object holds no state of its own.
    factory<SearchScreenFactory> { _ ->
        object : SearchScreenFactory {

            override fun createScreen(
                searchMode: SearchMode,
                searchRequest: SearchRequestSimpleModel?,
                clearContainer: Boolean
            ): SearchScreen {
                // The arguments are passed through unchanged, and searchRequest may be null.
                return SearchDialogFragment.Screen(searchMode, searchRequest, clearContainer)
            }

        }
    }

    // SearchPresenter in searchModule also requests this binding, so searchModule cannot resolve
    // without this module loaded.
    factory<UpdateExcludedGenresFromUserRestrictions> {
        UpdateExcludedGenresFromUserRestrictionsImpl(
            genreRepository = get(),
            getHiddenGenresIdsForUser = get()
        )
    }
    factory<GetExcludedGenresIds> {
        GetExcludedGenresIdsImpl(
            preferencesSettingsManager = get(),
            genreRepository = get()
        )
    }
    // getExcludedGenresIds resolves to the GetExcludedGenresIdsImpl factory above, so each
    // settings use case gets its own new instance of it.
    factory<UpdateSearchSettingsFromPreferences> {
        UpdateSearchSettingsFromPreferencesImpl(
            genreRepository = get(),
            preferencesRepository = get(),
            getExcludedGenresIds = get()
        )
    }
}

val searchModule = module {
    factory<Search.Presenter> {
        // Only exceptionMessageHandler uses a qualifier, so it must be bound under
        // defaultNetErrorHandlerQualifier. Every other argument is looked up by type alone and
        // needs exactly one unqualified binding.
        SearchPresenter(
            exceptionMessageHandler = get(qualifier = defaultNetErrorHandlerQualifier),
            router = get(),
            searchQueryHelper = get(),
            resourceProvider = get(),
            getGenres = get(),
            getSearchDataSet = get(),
            updateSearchDataSet = get(),
            resetAndGetSearchDataSet = get(),
            searchRequestModelConverter = get(),
            atAccountManager = get(),
            getSearchEnums = get(),
            updateExcludedGenresFromUserRestrictions = get(),
        )
    }

    // This presenter uses the same qualified error handler as SearchPresenter.
    factory<GenreSelection.Presenter> {
        GenreSelectionPresenter(
            exceptionMessageHandler = get(qualifier = defaultNetErrorHandlerQualifier),
            resourceProvider = get(),
            getGenres = get(),
        )
    }

    // All three data-set use cases request the same searchCatalogueRepository type. Whether they
    // share one instance depends on how that repository is bound.
    factory<UpdateSearchDataSet> {
        UpdateSearchDataSetImpl(
            searchCatalogueRepository = get(),
        )
    }

    factory<GetSearchDataSet> {
        GetSearchDataSetImpl(
            searchCatalogueRepository = get()
        )
    }

    factory<ResetAndGetSearchDataSet> {
        ResetAndGetSearchDataSetImpl(
            searchCatalogueRepository = get()
        )
    }

    // This is bound under its own concrete type and is built with no arguments.
    factory { SearchQueryHelper() }
}
