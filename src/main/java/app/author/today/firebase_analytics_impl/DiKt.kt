/*
 * Registers the analytics dependencies with Koin: the event manager, YaMetrics and the
 * install-data repository are shared singletons, while the use cases are built fresh on each
 * request. Install data flows from a qualified preferences delegate into the repository, and from
 * there to the use cases.
 */
package app.author.today.firebase_analytics_impl

import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.firebase_analytics_api.use_cases.GetInstallDate
import app.author.today.firebase_analytics_api.use_cases.SendFinishReadEventIfNeed
import app.author.today.firebase_analytics_api.use_cases.UpdateInstallDateIfNeed
import app.author.today.firebase_analytics_impl.data.InstallDataRepository
import app.author.today.firebase_analytics_impl.use_cases.GetInstallDateImpl
import app.author.today.firebase_analytics_impl.use_cases.SendFinishReadEventIfNeedImpl
import app.author.today.firebase_analytics_impl.use_cases.UpdateInstallDateIfNeedImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Qualifier of the shared preferences that hold install data
private val installPrefsQualifier = named("app.author.today.install_prefs")

val firebaseAnalyticsModule = module {
    single<EventManager> { EventManagerImpl(get(), get(), get()) }
    single { YaMetrics(get(), get(), get()) }
    // The qualifier keeps this delegate apart from any unqualified one, so only a lookup naming
    // it, as the repository does, receives it.
    single(installPrefsQualifier) { SharedPreferencesDelegate(get(), get(), "Install") }
    single { InstallDataRepository(get(installPrefsQualifier), get()) }
    // Each factory injection makes a new use case, but all of them share the single repository.
    factory<GetInstallDate> { GetInstallDateImpl(get()) }
    factory<UpdateInstallDateIfNeed> { UpdateInstallDateIfNeedImpl(get()) }
    factory<SendFinishReadEventIfNeed> {
        // All six arguments are resolved by type when the factory runs, so a missing binding fails
        // only then.
        SendFinishReadEventIfNeedImpl(get(), get(), get(), get(), get(), get())
    }
}
