/*
 * Builds the Koin module that wires the app-wide objects: the main SharedPreferences, build data,
 * a dev-feature preferences delegate feeding the service-data repository, and the message and date
 * helpers. It also appends the Flipper definitions. Most entries are single, so each resolves to
 * one shared instance.
 */
package app.author.today.authortoday

import android.content.Context
import android.content.SharedPreferences
import app.author.today.authortoday.shared.ServiceAppDataRepositoryImpl
import app.author.today.core.build_config.BuildConfigData
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.outdated_cache_check.OutdatedCacheCheckImpl
import app.author.today.core.outdated_cache_check.contract.OutdatedCacheCheck
import app.author.today.core.shared_data.ServiceAppDataRepository
import app.author.today.core.text.AtDateFormatter
import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.core_shared_preferences.setPreferencesVersion
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

/**
 * The service-data repository finds its delegate through this qualifier, because that delegate is
 * registered only under it.
 */
val devPrefsQualifier = StringQualifier("app.author.today.dev_prefs")

val appModule = module {
    // A factory gives each requester a new instance, unlike the shared single definitions below.
    factory<OutdatedCacheCheck> {
        OutdatedCacheCheckImpl()
    }
    single<SharedPreferences> {
        // This is the same literal as the first BuildConfigData argument below.
        val prefsVersion = 17060
        androidContext().getSharedPreferences("READER_SCOPE", Context.MODE_PRIVATE)
            .setPreferencesVersion(prefsVersion)
    }
    single<SharedPreferencesDelegate>(devPrefsQualifier) {
        SharedPreferencesDelegate(
            context = get(),
            buildConfigData = get(),
            feature = "Dev"
        )
    }
    single<BuildConfigData> {
        BuildConfigData(17060, "1.7.060-GMS")
    }
    single<ServiceAppDataRepository> {
        ServiceAppDataRepositoryImpl(get(devPrefsQualifier))
    }
    single<MessageManagerHolder> { MessageManagerHolder() }
    single<AtDateFormatter> { AtDateFormatter(androidContext()) }

    //Flipper
    defineFlipperPlugins()

}
