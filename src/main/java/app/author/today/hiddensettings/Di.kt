/*
 * Registers the hidden settings dependencies with Koin. The repository is a single, so every
 * presenter shares one settings state. The presenter is a factory, built anew on each injection,
 * with its six arguments resolved by type.
 */
package app.author.today.hiddensettings

import app.author.today.hiddensettings.data.repository.HiddenSettingsRepository
import app.author.today.hiddensettings.data.repository.HiddenSettingsRepositoryImpl
import app.author.today.hiddensettings.presentation.contract.HiddenSettings
import app.author.today.hiddensettings.presentation.presenter.HiddenSettingsPresenter
import org.koin.dsl.module

val hiddenSettingsFeatureModule = module {
    single<HiddenSettingsRepository> { HiddenSettingsRepositoryImpl(get()) }
    factory<HiddenSettings.Presenter> {
        HiddenSettingsPresenter(get(), get(), get(), get(), get(), get())
    }
}
