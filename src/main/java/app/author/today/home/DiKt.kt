/*
 * Declares the Koin bindings for the home screen, split into two parallel chains keyed by
 * HomeDefaultWorksQualifier and HomeOnlyAudioWorksQualifier. Each chain's use cases resolve their
 * dependencies under the same qualifier, so the default chain and the audio-only chain never mix.
 * The Presenter factory takes a Boolean parameter and uses it to pick one chain for all five of
 * its chain-specific use cases. Both chains share unqualified bindings: the cache database, the
 * DAO and one preferences delegate. If the cache database file cannot be created, an in-memory
 * database is used instead.
 */
package app.author.today.home

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.db.storage_settings.contract.use_cases.GetActualDbPath
import app.author.today.feature_history_api.data.repository.HistoryManager
import app.author.today.home.data.cache.HomeCacheDao
import app.author.today.home.data.cache.HomeCacheDatabase
import app.author.today.home.data.repository.HomeRepositoryImpl
import app.author.today.home.domain.use_cases.AddExcludeGenresParamIfNeedImpl
import app.author.today.home.domain.use_cases.DeleteHistoryItemImpl
import app.author.today.home.domain.use_cases.GetHomeItemsImpl
import app.author.today.home.domain.use_cases.GetPreferenceSettingsSendToServerWithoutPendingImpl
import app.author.today.home.domain.use_cases.GetUsePreferencesImpl
import app.author.today.home.domain.use_cases.RefreshHomeImpl
import app.author.today.home.domain.use_cases.ToggleUsePreferencesAndRefreshHomeImpl
import app.author.today.home.domain.use_cases.UpdateDefaultExpandedStateForFavouriteGenresImpl
import app.author.today.home.presentation.HomeScreenFactoryImpl
import app.author.today.home.presentation.Presenter
import app.author.today.home_api.data.repository.HomeRepository
import app.author.today.home_api.domain.use_cases.AddExcludeGenresParamIfNeed
import app.author.today.home_api.domain.use_cases.DeleteHistoryItem
import app.author.today.home_api.domain.use_cases.GetHomeItems
import app.author.today.home_api.domain.use_cases.GetPreferenceSettingsSendToServerWithoutPending
import app.author.today.home_api.domain.use_cases.GetUsePreferences
import app.author.today.home_api.domain.use_cases.RefreshHome
import app.author.today.home_api.domain.use_cases.ToggleUsePreferencesAndRefreshHome
import app.author.today.home_api.domain.use_cases.UpdateDefaultExpandedStateForFavouriteGenres
import app.author.today.home_api.presentation.Home
import app.author.today.home_api.presentation.HomeScreenFactory
import app.author.today.net.data.api.HomeApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.defaultNetErrorHandlerQualifier
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.profile.data.PreferencesSettingsManager
import app.author.today.profile.data.ProfileManager
import app.author.today.routing.startdestination.StartDestinationDataManager
import app.author.today.search_api.domain.contract.GetExcludedGenresIds
import io.github.aakira.napier.Napier
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Factories build a new instance on every resolution, while singles are cached for the life of the
 * Koin container; every single here passes createdAtStart = false, so it is built on its first
 * request.
 */
val homeScreenModule: Module = module {
        // RefreshHomeImpl's constructor argument is resolved by its parameter type under the same
        // qualifier as the binding, which ties this use case to that chain's bindings.
        factory<RefreshHome>(HomeDefaultWorksQualifier) {
            RefreshHomeImpl(get(HomeDefaultWorksQualifier))
        }
        factory<RefreshHome>(HomeOnlyAudioWorksQualifier) {
            RefreshHomeImpl(get(HomeOnlyAudioWorksQualifier))
        }
        factory<GetUsePreferences>(HomeDefaultWorksQualifier) {
            GetUsePreferencesImpl(get(HomeDefaultWorksQualifier))
        }
        factory<GetUsePreferences>(HomeOnlyAudioWorksQualifier) {
            GetUsePreferencesImpl(get(HomeOnlyAudioWorksQualifier))
        }
        // Both constructor arguments are resolved by their parameter types, and both use the same
        // qualifier so neither can come from the other chain.
        factory<ToggleUsePreferencesAndRefreshHome>(HomeDefaultWorksQualifier) {
            ToggleUsePreferencesAndRefreshHomeImpl(
                get(HomeDefaultWorksQualifier),
                get(HomeDefaultWorksQualifier)
            )
        }
        factory<ToggleUsePreferencesAndRefreshHome>(HomeOnlyAudioWorksQualifier) {
            ToggleUsePreferencesAndRefreshHomeImpl(
                get(HomeOnlyAudioWorksQualifier),
                get(HomeOnlyAudioWorksQualifier)
            )
        }
        // Unqualified, so both chains and any other consumer get the same kind of instance, built
        // from the shared settings manager and the excluded-genres lookup.
        factory<AddExcludeGenresParamIfNeed> {
            AddExcludeGenresParamIfNeedImpl(
                get<PreferencesSettingsManager>(),
                get<GetExcludedGenresIds>()
            )
        }
        factory<DeleteHistoryItem> {
            DeleteHistoryItemImpl(get<AtAccountManager>(), get<HistoryManager>())
        }
        // These follow the same pairing as above: one binding per qualifier, each taking the
        // same-qualifier dependency.
        factory<GetHomeItems>(HomeDefaultWorksQualifier) { GetHomeItemsImpl(get(HomeDefaultWorksQualifier)) }
        factory<GetHomeItems>(HomeOnlyAudioWorksQualifier) { GetHomeItemsImpl(get(HomeOnlyAudioWorksQualifier)) }
        // Only one database instance exists for both chains; the DAO factory below always reads
        // from it.
        single<HomeCacheDatabase>(createdAtStart = false) {
            // With no migrations, any schema version change falls through to
            // fallbackToDestructiveMigration, so the cached tables are dropped and recreated
            // rather than converted.
            val migrations = emptyArray<Migration>()
            // db is assigned on exactly one path, either the file-backed build or the in-memory
            // build in the catch, before it is returned.
            var db: HomeCacheDatabase
            try {
                // The database file lives in the directory returned by resolveDbFile(false), under
                // the name "home-cache-db", so the storage location decides where the cache is
                // kept.
                val dbFile = get<GetActualDbPath>().resolveDbFile(false)
                val path = File(dbFile, "home-cache-db").path
                val builder: RoomDatabase.Builder<HomeCacheDatabase> =
                    Room.databaseBuilder(
                        androidContext(),
                        HomeCacheDatabase::class.java,
                        path,
                    )
                builder.fallbackToDestructiveMigration()
                // This spreads an empty array, so currently no migration is registered; it keeps
                // the builder shape ready for migrations to be added to the array.
                builder.addMigrations(*migrations)
                db = builder.build()
            } catch (ex: Throwable) {
                // Storage location is unusable: notify the user and keep the cache in memory
                Napier.e("", ex)
                // The user sees an error message before the fallback is built, so the switch to a
                // non-persistent cache is not silent.
                get<MessageManagerHolder>().postMessage(
                    androidContext().getString(app.author.today.db.R.string.error_storage_incorrect),
                    isError = true
                )
                // The in-memory database has the same class and builder settings as the
                // file-backed one, so callers get the same DAO API, but its contents vanish when
                // the process ends.
                val builder: RoomDatabase.Builder<HomeCacheDatabase> =
                    Room.inMemoryDatabaseBuilder(
                        androidContext(),
                        HomeCacheDatabase::class.java
                    )
                builder.fallbackToDestructiveMigration()
                builder.addMigrations(*migrations)
                db = builder.build()
            }
            // The lambda's last expression is the single's value, whichever branch produced it.
            db
        }
        // Each resolution asks the single database for its DAO, so every DAO comes from the same
        // database.
        factory<HomeCacheDao> {
            get<HomeCacheDatabase>().homeCacheDao()
        }
        // A preferences delegate named "Home" is registered under HomePreferencesQualifier, and
        // both repositories below receive this same instance, so the two chains share one
        // preference store. Its first three arguments are resolved by type.
        single<UserSharedPreferencesDelegate>(HomePreferencesQualifier, createdAtStart = false) {
            UserSharedPreferencesDelegate(
                get(),
                get(),
                get(),
                "Home"
            )
        }
        // This is the audio-only repository singleton. Its arguments match the default binding in
        // type and order, except that its final flag is true.
        single<HomeRepository>(
            HomeOnlyAudioWorksQualifier,
            createdAtStart = false
        ) {
            HomeRepositoryImpl(
                get<UserSharedPreferencesDelegate>(HomePreferencesQualifier),
                get<HomeApi>(),
                get<ProfileManager>(),
                get(),
                get(),
                get(),
                get<PreferencesSettingsManager>(),
                get<StartDestinationDataManager>(),
                get(),
                get(),
                get(),
                get<TooManyRequestsExecutor>(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                true
            )
        }
        // This is the default repository singleton. It is identical to the audio-only binding
        // except that its final flag is false, and that flag is the only input that tells the two
        // repositories apart.
        single<HomeRepository>(HomeDefaultWorksQualifier, createdAtStart = false) {
            HomeRepositoryImpl(
                get<UserSharedPreferencesDelegate>(HomePreferencesQualifier),
                get<HomeApi>(),
                get<ProfileManager>(),
                get(),
                get(),
                get(),
                get<PreferencesSettingsManager>(),
                get<StartDestinationDataManager>(),
                get(),
                get(),
                get(),
                get<TooManyRequestsExecutor>(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                false
            )
        }
        factory<UpdateDefaultExpandedStateForFavouriteGenres>(HomeDefaultWorksQualifier) {
            UpdateDefaultExpandedStateForFavouriteGenresImpl(get(HomeDefaultWorksQualifier))
        }
        factory<UpdateDefaultExpandedStateForFavouriteGenres>(HomeOnlyAudioWorksQualifier) {
            UpdateDefaultExpandedStateForFavouriteGenresImpl(get(HomeOnlyAudioWorksQualifier))
        }
        // Callers must supply one Boolean through parametersOf. For example, true makes all five
        // qualified use cases resolve under HomeOnlyAudioWorksQualifier, which builds them on the
        // audio-only repository, while the remaining arguments are unqualified and the same for
        // both modes. The error handler is taken from the binding under
        // defaultNetErrorHandlerQualifier.
        factory<Home.Presenter> { (onlyForAudioBooks: Boolean) ->
            Presenter(
                refreshHome = get(if (onlyForAudioBooks) HomeOnlyAudioWorksQualifier else HomeDefaultWorksQualifier),
                getHomeItems = get(if (onlyForAudioBooks) HomeOnlyAudioWorksQualifier else HomeDefaultWorksQualifier),
                updateDefaultExpandedStateForFavouriteGenres = get(if (onlyForAudioBooks) HomeOnlyAudioWorksQualifier else HomeDefaultWorksQualifier),
                toggleUsePreferencesAndRefreshHome = get(if (onlyForAudioBooks) HomeOnlyAudioWorksQualifier else HomeDefaultWorksQualifier),
                getUsePreferences = get(if (onlyForAudioBooks) HomeOnlyAudioWorksQualifier else HomeDefaultWorksQualifier),
                exceptionMessageHandler = get(defaultNetErrorHandlerQualifier),
                router = get<AuthorTodayRouter>(),
                atAccountManager = get<AtAccountManager>(),
                resourceProvider = get(),
                deleteInterestingWork = get(),
                getPreferenceSettingsSendToServerWithoutPending = get(),
                eventManager = get(),
                needShowHomeEducation = get(),
                updateNeedShowHomeEducation = get(),
                needShowReorganizeSideMenusEducation = get(),
                updateNeedShowReorganizeSideMenusEducation = get(),
                getWorkInfo = get(),
                updateFavouriteGenres = get(),
            )
        }
    }

/**
 * This is a separate module with two unqualified factories. HomeScreenFactoryImpl needs nothing
 * from the container, and GetPreferenceSettingsSendToServerWithoutPendingImpl resolves its single
 * argument by type.
 */
val homeScreenAppModule: Module = module {
        factory<HomeScreenFactory> { HomeScreenFactoryImpl() }
        factory<GetPreferenceSettingsSendToServerWithoutPending> {
            GetPreferenceSettingsSendToServerWithoutPendingImpl(get())
        }
    }
