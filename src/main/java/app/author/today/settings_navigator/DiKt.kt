/*
 * Koin module binding the settings navigator presenter, the hidden-menu check and the hidden
 * settings repository to their interfaces as factories, so every injection builds a new instance.
 */
package app.author.today.settings_navigator

import app.author.today.net.defaultNetErrorHandlerQualifier
import app.author.today.settings_navigator.data.repository.HiddenSettingsRepositoryImpl
import app.author.today.settings_navigator.domain.repository.HiddenSettingsRepository
import app.author.today.settings_navigator.domain.use_cases.IsHiddenMenuAvailable
import app.author.today.settings_navigator.domain.use_cases.IsHiddenMenuAvailableImpl
import app.author.today.settings_navigator.presentation.contract.SettingsNavigator
import app.author.today.settings_navigator.presentation.presenter.SettingsNavigatorPresenter
import org.koin.dsl.module

val settingsNavigationModule = module {
    // The error handler is fetched by qualifier; the other five get() calls resolve by parameter
    // type, and each needs a binding in a loaded module.
    factory<SettingsNavigator.Presenter> { SettingsNavigatorPresenter(get(qualifier = defaultNetErrorHandlerQualifier), get(), get(), get(), get(), get()) }
    factory<IsHiddenMenuAvailable> { IsHiddenMenuAvailableImpl(get()) }
    factory<HiddenSettingsRepository> { HiddenSettingsRepositoryImpl(get()) }
}
