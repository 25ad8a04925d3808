package app.author.today.featuretoggles.featuresimpl

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.main_api.features.MainSubFeature
import app.author.today.main_api.presentation.screens.MainScreenFactory
import app.author.today.navigation.features.SearchFeature
import app.author.today.search_api.presentation.screen.SearchScreenFactory
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel

/**
 * Актуальная реализация [SearchFeature].
 *
 * @param mainScreenFactory фабрика для создания основного экрана приложения
 * @param searchScreenFactory фабрика для создания скрина поиска, нужна для создания основного функционала фичи
 * @param searchMode режим страня поиска
 * @param searchRequestSimpleModel запрос на поиск
 * @param clearContainer признак, необходимости очистки стека фрагментов после открытии экрана
 */
class SearchFeatureImpl(
    mainScreenFactory: MainScreenFactory,
    searchScreenFactory: SearchScreenFactory,
    searchMode: SearchMode,
    searchRequestSimpleModel: SearchRequestSimpleModel?,
    clearContainer: Boolean
) : SearchFeature(searchMode, searchRequestSimpleModel, clearContainer) {

    /**
     * The search screen is built as a sub screen and shown inside the main screen created by this
     * factory.
     */
    override val screenFactory: MainScreenFactory = mainScreenFactory
    /**
     * clearContainer goes both to the parent and to the sub screen, so both must receive the same
     * value; a null search request is passed through as is.
     */
    override val subScreen: MainSubFeature.MainSubScreen = searchScreenFactory.createScreen(
        searchMode = searchMode,
        searchRequestModel = searchRequestSimpleModel,
        clearContainer = clearContainer
    )
}
