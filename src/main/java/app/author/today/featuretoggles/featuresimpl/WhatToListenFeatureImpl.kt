package app.author.today.featuretoggles.featuresimpl

import app.author.today.home_api.presentation.HomeScreenFactory
import app.author.today.main_api.features.MainSubFeature
import app.author.today.main_api.presentation.screens.MainScreenFactory
import app.author.today.navigation.features.WhatToListenFeature

/**
 * Актуальная реализация [WhatToListenFeature] для открытия экрана WhatToListen
 *
 * @param mainScreenFactory фабрика для создания главного экрана приложения
 * @param homeScreenFactory фабрика для создания экрана [subScreen]
 * @param clearContainer признак очистки контейнера вкладки после открытия экрана [subScreen]
 */
class WhatToListenFeatureImpl(
    mainScreenFactory: MainScreenFactory,
    homeScreenFactory: HomeScreenFactory,
    clearContainer: Boolean
) : WhatToListenFeature(clearContainer) {

    /**
     * The home screen is reused as the WhatToListen sub screen inside the main screen built by
     * this factory.
     */
    override val screenFactory: MainScreenFactory = mainScreenFactory
    /**
     * Only audiobooks are listed; clearContainer must match the value given to the parent.
     */
    override val subScreen: MainSubFeature.MainSubScreen = homeScreenFactory.createScreen(
        isOnlyAudio = true,
        clearContainer = clearContainer
    )
}
