/*
 * Registers the settings-analytics pieces with Koin: one preferences delegate under a qualifier, a
 * new repository per request that looks that delegate up by the same qualifier, and a new
 * scheduler per request built on the repository. Both qualifier strings must match, or the
 * repository resolves no delegate.
 */
package app.author.today.settings_analytics_impl

import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.settings_analytics_api.ScheduleSendSettingsToAnalyticsIfNeed
import app.author.today.settings_analytics_impl.data.Repository
import app.author.today.settings_analytics_impl.data.RepositoryImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module

val settingsAnalyticsAppModule = module {
    // A single, so every repository the factory below builds shares this one delegate instance.
    single<UserSharedPreferencesDelegate>(named("settings_analytics_qualifier")) {
        UserSharedPreferencesDelegate(
            accountManager = get(),
            context = get(),
            buildConfigData = get(),
            feature = "Settings",
            title = "Analytics"
        )
    }
    factory<Repository> {
        RepositoryImpl(
            sharedPrefs = get(named("settings_analytics_qualifier")),
            workManager = get(),
        )
    }
    factory<ScheduleSendSettingsToAnalyticsIfNeed> {
        ScheduleSendSettingsToAnalyticsIfNeedImpl(
            repository = get()
        )
    }
}
