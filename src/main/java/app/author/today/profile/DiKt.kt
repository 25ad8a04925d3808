/*
 * Declares the profile Koin module, with singletons for the profile, notification settings,
 * preferences settings and mode managers, plus two theme preference delegates. Koin builds each
 * single on first request and then reuses it, filling constructor arguments by type through get().
 * The mode manager needs both theme delegates, which share the name "Theme" but differ by type and
 * qualifier, so each lookup must pass the matching qualifier.
 */
@file:JvmName("DiKt")

package app.author.today.profile

import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.profile.data.NotificationSettingsManager
import app.author.today.profile.data.PreferencesSettingsManager
import app.author.today.profile.data.ProfileManager
import app.author.today.profile.data.impl.NotificationSettingsManagerImpl
import app.author.today.profile.data.impl.PreferencesSettingsManagerImpl
import app.author.today.profile.data.impl.ProfileManagerImpl
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.profile.mode_manager.AuthorTodayModeManagerImpl
import org.koin.dsl.module

val profileModule = module {
    single<ProfileManager> {
        ProfileManagerImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single<NotificationSettingsManager> {
        NotificationSettingsManagerImpl(
            get(),
            get(),
            get(),
            get()
        )
    }
    single<PreferencesSettingsManager> {
        PreferencesSettingsManagerImpl(get(), get(), get())
    }
    single<AuthorTodayModeManager> {
        // The qualifiers pick the per-user reader delegate and the app-wide delegate; declaration
        // order in the module does not matter, because lookups run only when this singleton is
        // first created.
        val readerTheme = get<UserSharedPreferencesDelegate>(ReaderThemePreferencesQualifier)
        val appTheme = get<SharedPreferencesDelegate>(AppThemePreferencesQualifier)
        AuthorTodayModeManagerImpl(readerTheme, appTheme)
    }
    single<UserSharedPreferencesDelegate>(ReaderThemePreferencesQualifier) {
        UserSharedPreferencesDelegate(
            get(), // AtAccountManager
            get(), // Context
            get(),
            "Theme"
        )
    }

    single<SharedPreferencesDelegate>(AppThemePreferencesQualifier) {
        SharedPreferencesDelegate(
            get(), // Context
            get(),
            "Theme"
        )
    }
}
