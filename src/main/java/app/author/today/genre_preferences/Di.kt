package app.author.today.genre_preferences

import app.author.today.genre_preferences.data.repository.PreferencesRepositoryImpl
import app.author.today.genre_preferences.domain.repository.PreferencesRepository
import app.author.today.genre_preferences.domain.use_cases.GetPreferencesImpl
import app.author.today.genre_preferences.domain.use_cases.SavePreferencesImpl
import app.author.today.genre_preferences.domain.use_cases.contract.GetPreferences
import app.author.today.genre_preferences.domain.use_cases.contract.SavePreferences
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * In the application's module list: search_impl's UpdateSearchSettingsFromPreferences reads the
 * favourite and ignored genres through the repository.
 */
val preferencesAppModule: Module = module {
    factory<PreferencesRepository> {
        PreferencesRepositoryImpl(
            preferencesSettingsManager = get(),
            genreRepository = get(),
            getHiddenGenresIdsForUser = get()
        )
    }
}

/**
 * Loaded by the preferences screen (PreferencesActivity, PreferencesFragment).
 */
val preferencesSettingsFeatureModule: Module = module {
    factory<GetPreferences> { GetPreferencesImpl(preferencesRepository = get()) }
    factory<SavePreferences> { SavePreferencesImpl(preferencesRepository = get()) }
}
