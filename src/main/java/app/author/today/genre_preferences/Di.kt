/*
 * Declares two Koin modules for genre preferences. The first binds PreferencesRepository. The
 * second binds the preferences screen's use cases and presenter. All four bindings are factories,
 * so each get() builds a new instance. Dependencies are resolved from whichever modules are loaded
 * at that moment.
 */
package app.author.today.genre_preferences

import app.author.today.genre_preferences.data.repository.PreferencesRepositoryImpl
import app.author.today.genre_preferences.domain.repository.PreferencesRepository
import app.author.today.genre_preferences.domain.use_cases.GetPreferencesImpl
import app.author.today.genre_preferences.domain.use_cases.SavePreferencesImpl
import app.author.today.genre_preferences.domain.use_cases.contract.GetPreferences
import app.author.today.genre_preferences.domain.use_cases.contract.SavePreferences
import app.author.today.genre_preferences.presentation.contract.PreferencesSettings
import app.author.today.genre_preferences.presentation.presenter.PreferencesSettingsPresenter
import app.author.today.net.defaultNetErrorHandlerQualifier
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * In the application's module list: search_impl's UpdateSearchSettingsFromPreferences reads the
 * favourite and ignored genres through the repository.
 */
val preferencesAppModule: Module = module {
    // The repository's three dependencies must be bound in other loaded modules, or resolving it
    // fails.
    factory<PreferencesRepository> {
        PreferencesRepositoryImpl(
            preferencesSettingsManager = get(),
            genreRepository = get(),
            getHiddenGenresIdsForUser = get()
        )
    }
}

/**
 * Loaded by the preferences screen (PreferencesActivity, PreferencesFragment): its presenter and
 * the use cases it runs.
 */
val preferencesSettingsFeatureModule: Module = module {
    // Both use cases take PreferencesRepository, which is bound only in preferencesAppModule, so
    // that module must be loaded as well.
    factory<GetPreferences> { GetPreferencesImpl(preferencesRepository = get()) }
    factory<SavePreferences> { SavePreferencesImpl(preferencesRepository = get()) }
    factory<PreferencesSettings.Presenter> {
        PreferencesSettingsPresenter(
            exceptionMessageHandler = get(defaultNetErrorHandlerQualifier),
            resourceProvider = get(),
            getPreferences = get(),
            savePreferences = get(),
            statusPresentationProvider = get(),
            hideRepository = get(),
            hideSeries = get(),
            hideAuthors = get(),
            atRouter = get(),
        )
    }
}
