/*
 * Builds a Koin module for the common settings screen. A presenter is created per request, and two
 * named `SharedPreferencesDelegate` singletons back the widget-display and my-library settings
 * repositories. Start-up screen use cases read and write through `StartUpRepository`, and
 * `ThemeManager` is a single shared instance. `Context`, `BuildConfigData`, `StartUpRepository`
 * and the net error handler are not declared here, so another loaded module must provide them.
 */
package app.author.today.settings_common

import android.content.Context
import app.author.today.core.build_config.BuildConfigData
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.net.defaultNetErrorHandlerQualifier
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.settings_common.data.repository.DisplayWidgetsRepositoryImpl
import app.author.today.settings_common.domain.GetStartUpScreenImpl
import app.author.today.settings_common.domain.SaveStartUpScreenImpl
import app.author.today.settings_common.presentation.contract.CommonSettings
import app.author.today.settings_common.presentation.presenttion.CommonSettingsPresenter
import app.author.today.settings_common_api.data.repository.DisplayWidgetsRepository
import app.author.today.settings_common_api.data.repository.MyLibrarySettingsRepository
import app.author.today.settings_common_api.domain.GetStartUpScreen
import app.author.today.settings_common_api.domain.SaveStartUpScreen
import app.author.today.settings_my_library.data.repository.MyLibrarySettingsRepositoryImpl
import app.author.today.settings.theme.ThemeManager
import app.author.today.start.data.StartUpRepository
import app.author.today.user_use_cases_api.UserIsLoggedIn
import org.koin.core.qualifier.named
import org.koin.dsl.module

private val commonSettingModule =
    module() {
        // Factory scope gives every injection a fresh presenter. The first argument is looked up
        // by qualifier and the other eight by type.
        factory<CommonSettings.Presenter> {
            CommonSettingsPresenter(
                get(defaultNetErrorHandlerQualifier),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }

        single(named("app.author.today.settings_common")) {
            SharedPreferencesDelegate(
                context = get(),
                buildConfigData = get(),
                feature = "CommonSettings",
            )
        }

        single<DisplayWidgetsRepository> {
            DisplayWidgetsRepositoryImpl(
                prefs = get(named("app.author.today.settings_common")),
            )
        }

        single(named("app.author.today.settings_my_library")) {
            SharedPreferencesDelegate(
                context = get(),
                buildConfigData = get(),
                feature = "MyLibrarySettings",
            )
        }

        single<MyLibrarySettingsRepository> {
            MyLibrarySettingsRepositoryImpl(
                sharedPreferencesDelegate = get(named("app.author.today.settings_my_library")),
            )
        }

        // Both start-up use cases are factories over the same `StartUpRepository`, so saving and
        // reading go through one store.
        factory<GetStartUpScreen> {
            GetStartUpScreenImpl(
                startUpRepository = get(),
            )
        }

        single { ThemeManager(get(), get()) }

        factory<SaveStartUpScreen> {
            SaveStartUpScreenImpl(
                startUpRepository = get(),
            )
        }
    }

/**
 * Exposes the private module so app startup can pass it to Koin.
 */
fun getCommonSettingModule() = commonSettingModule
