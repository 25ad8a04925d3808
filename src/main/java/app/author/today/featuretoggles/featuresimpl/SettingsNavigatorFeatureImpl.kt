package app.author.today.featuretoggles.featuresimpl

import app.author.today.main_api.features.MainSubFeature
import app.author.today.main_api.presentation.screens.MainScreenFactory
import app.author.today.navigation.features.SettingsNavigatorFeature
import app.author.today.settings_navigator.presentation.view.fragment.SettingsNavigatorFragment

/**
 * Актуальная реализация [SettingsNavigatorFeature]
 *
 * @param mainScreenFactory фабрика для создания основного экрана приложения
 * @param clearContainer признак, что после открытии
 *       экрана необходимо почистить стек фрагментов
 */
class SettingsNavigatorFeatureImpl(
    mainScreenFactory: MainScreenFactory,
    clearContainer: Boolean
) : SettingsNavigatorFeature(clearContainer) {

    /**
     * The settings navigator is shown as a sub screen inside the main screen built by this
     * factory.
     */
    override val screenFactory: MainScreenFactory = mainScreenFactory
    /**
     * clearContainer is handed both to the parent constructor and to the fragment screen; they
     * must stay equal.
     */
    override val subScreen: MainSubFeature.MainSubScreen = SettingsNavigatorFragment.Screen(
        clearContainer = clearContainer
    )
}
