package app.author.today.search_catalogue_screen_impl

import app.author.today.net.defaultNetErrorHandlerQualifier
import app.author.today.net.marksErrorHandlerQualifier
import app.author.today.search_catalogue_screen_api.presentation.SearchResultScreenFactory
import app.author.today.search_catalogue_screen_api.presentation.presenter.Catalogue
import app.author.today.search_catalogue_screen_impl.domain.FetchResultImpl
import app.author.today.search_catalogue_screen_impl.domain.GetFilterSetImpl
import app.author.today.search_catalogue_screen_impl.domain.GetItemsCountImpl
import app.author.today.search_catalogue_screen_impl.domain.GetPageFromWorkAndCacheKeyImpl
import app.author.today.search_catalogue_screen_impl.domain.UpdateSearchDataSetImpl
import app.author.today.search_catalogue_screen_impl.domain.contract.FetchResult
import app.author.today.search_catalogue_screen_impl.domain.contract.GetFilterSet
import app.author.today.search_catalogue_screen_impl.domain.contract.GetItemsCount
import app.author.today.search_catalogue_screen_impl.domain.contract.GetPageForWorkAndCacheKey
import app.author.today.search_catalogue_screen_impl.domain.contract.UpdateSearchDataSet
import app.author.today.search_catalogue_screen_impl.presentation.presenter.CataloguePresenterImpl
import app.author.today.search_catalogue_screen_impl.presentation.view.CatalogueScreenFactoryImpl
import org.koin.dsl.module

/**
 * Application-wide: the factory the catalogue feature builds the catalogue screen with.
 */
val searchCatalogueScreenAppModule = module {
    // factory, so every injection builds a new screen factory and none is shared.
    factory<SearchResultScreenFactory> { CatalogueScreenFactoryImpl() }
}

/**
 * Loaded by CatalogueFragmentImpl: the catalogue presenter and the use cases it pages, filters and
 * counts through, all over the catalogue repository.
 */
val searchResultModule = module {
    // A factory, so each CatalogueFragmentImpl gets its own presenter. The two error handlers
    // share a type, so only their qualifiers decide which one each parameter gets.
    factory<Catalogue.Presenter> {
        CataloguePresenterImpl(
            marksErrorHandler = get(qualifier = marksErrorHandlerQualifier),
            errorHandler = get(qualifier = defaultNetErrorHandlerQualifier),
            router = get(),
            accountManager = get(),
            resourceProvider = get(),
            genreRepository = get(),
            fetchResult = get(),
            getFilterSet = get(),
            updateSearchDataSet = get(),
            updateExcludedGenresFromUserRestrictions = get(),
            getPageForWorkAndCacheKey = get(),
            searchRequestModelConverter = get(),
            getItemsCount = get(),
            getSearchEnums = get(),
            updateStatus = get(),
            eventManager = get(),
            needShowEducation = get(),
            updateNeedShowEducation = get(),
            getWorkInfo = get(),
            getMarks = get(),
            updateWorkMarks = get(),
            workMarksAvailable = get(),
            userIsLoggedIn = get(),
        )
    }
    // Each use case is built anew for every presenter; all of them resolve the same repository
    // definition.
    factory<FetchResult> { FetchResultImpl(repository = get()) }
    factory<GetFilterSet> { GetFilterSetImpl(repository = get()) }
    factory<UpdateSearchDataSet> { UpdateSearchDataSetImpl(repository = get()) }
    // The contract is named GetPageForWorkAndCacheKey and the implementation
    // GetPageFromWorkAndCacheKeyImpl, so a search for one name misses the other.
    factory<GetPageForWorkAndCacheKey> { GetPageFromWorkAndCacheKeyImpl(repository = get()) }
    factory<GetItemsCount> { GetItemsCountImpl(repository = get()) }
}
