/*
 * Declares the Koin dependency graph for the main screen: one module binds the screen factory, and
 * the other binds the main and toolbar presenters, the navigation, drawer and toolbar use cases,
 * and the avatar, background and notification-counter repositories. Koin resolves each unnamed
 * get() from the type of the parameter it fills, so the constructors' parameter types and the
 * bindings loaded into the container must line up, or resolution fails when the object is first
 * requested. Most bindings are factories that build a new object on every lookup. The
 * notification-counters repository and its remote-config reader are singletons, so every counter
 * use case shares one repository instance.
 */
package app.author.today.main

import app.author.today.core_remote_config.GetRemoteConfigString
import app.author.today.main.data.NotificationsCountersPrefsWrapper
import app.author.today.main.data.repository.AvatarRepositoryImpl
import app.author.today.main.data.repository.BackgroundRepositoryImpl
import app.author.today.main.data.repository.NotificationsCountersRepositoryImpl
import app.author.today.main.presentation.MainScreenFactoryImpl
import app.author.today.main.presentation.presenter.MainPresenter
import app.author.today.main.presentation.presenter.ToolbarPresenterImpl
import app.author.today.main.presentation.toolbar.AtToolbarFactoryImpl
import app.author.today.main.use_cases.AddAvailableInfoForNavItemsImpl
import app.author.today.main.use_cases.AddAvailableInfoForProfileDrawerItemsImpl
import app.author.today.main.use_cases.AddAvailableInfoForToolbarItemsImpl
import app.author.today.main.use_cases.ClearNotificationsCountsImpl
import app.author.today.main.use_cases.DownloadAndCacheAvatarImpl
import app.author.today.main.use_cases.DownloadAndCacheBackgroundImpl
import app.author.today.main.use_cases.GetAvatarFromCacheImpl
import app.author.today.main.use_cases.GetBackgroundFromCacheImpl
import app.author.today.main.use_cases.GetNavItemsForRolesImpl
import app.author.today.main.use_cases.GetNavTopLevelItemsOrderedImpl
import app.author.today.main.use_cases.GetNotificationsCountsImpl
import app.author.today.main.use_cases.GetProfileDrawerItemsForRolesImpl
import app.author.today.main.use_cases.GetProfileTopLevelItemsOrderedImpl
import app.author.today.main.use_cases.GetToolbarItemsForRolesImpl
import app.author.today.main.use_cases.LaunchUpdateNotificationsCountsImpl
import app.author.today.main_api.data.repository.AvatarRepository
import app.author.today.main_api.data.repository.BackgroundRepository
import app.author.today.main_api.data.repository.NotificationsCountersRepository
import app.author.today.main_api.domain.use_cases.AddAvailableInfoForNavItems
import app.author.today.main_api.domain.use_cases.AddAvailableInfoForProfileDrawerItems
import app.author.today.main_api.domain.use_cases.AddAvailableInfoForToolbarItems
import app.author.today.main_api.domain.use_cases.ClearNotificationsCounts
import app.author.today.main_api.domain.use_cases.DownloadAndCacheAvatar
import app.author.today.main_api.domain.use_cases.DownloadAndCacheBackground
import app.author.today.main_api.domain.use_cases.GetAvatarFromCache
import app.author.today.main_api.domain.use_cases.GetBackgroundFromCache
import app.author.today.main_api.domain.use_cases.GetNavItemsForRoles
import app.author.today.main_api.domain.use_cases.GetNavTopLevelItemsOrdered
import app.author.today.main_api.domain.use_cases.GetNotificationsCounts
import app.author.today.main_api.domain.use_cases.GetProfileDrawerItemsForRoles
import app.author.today.main_api.domain.use_cases.GetProfileTopLevelItemsOrdered
import app.author.today.main_api.domain.use_cases.GetToolbarItemsForRoles
import app.author.today.main_api.domain.use_cases.LaunchUpdateNotificationsCounts
import app.author.today.main_api.presentation.Main
import app.author.today.main_api.presentation.screens.MainScreenFactory
import app.author.today.main_api.presentation.toolbar.AtToolbarFactory
import app.author.today.main_api.presentation.toolbar.Toolbar
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Holds only the screen factory binding; MainScreenFactoryImpl needs nothing from the container,
 * so this module resolves without any other module loaded.
 */
val mainScreenAppModule: Module = module {
    factory<MainScreenFactory> {
        MainScreenFactoryImpl()
    }
}

val mainScreenModule: Module = module {
    // A new presenter is built on each lookup, so no presenter state is shared through the
    // container; the five get() calls are matched to MainPresenter's constructor parameters by
    // their types.
    factory<Main.Presenter> {
        MainPresenter(
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    factory<AtToolbarFactory> {
        AtToolbarFactoryImpl()
    }
    // The three counter use cases below each receive the repository declared as single at the end
    // of this module, so reading, launching updates and clearing all act on the same instance.
    factory<GetNotificationsCounts> {
        GetNotificationsCountsImpl(
            repository = get(),
        )
    }
    factory<LaunchUpdateNotificationsCounts> {
        LaunchUpdateNotificationsCountsImpl(
            repository = get(),
        )
    }
    factory<ClearNotificationsCounts> {
        ClearNotificationsCountsImpl(
            repository = get(),
        )
    }
    // GetNavItemsForRoles and GetProfileDrawerItemsForRoles each take one dependency resolved by
    // type, while the AddAvailableInfo use cases are built with no arguments.
    factory<GetNavItemsForRoles> {
        GetNavItemsForRolesImpl(
            get(),
        )
    }
    factory<GetProfileDrawerItemsForRoles> {
        GetProfileDrawerItemsForRolesImpl(get())
    }
    factory<AddAvailableInfoForNavItems> {
        AddAvailableInfoForNavItemsImpl()
    }
    factory<AddAvailableInfoForProfileDrawerItems> {
        AddAvailableInfoForProfileDrawerItemsImpl()
    }
    factory<GetNavTopLevelItemsOrdered> {
        GetNavTopLevelItemsOrderedImpl(get())
    }
    factory<GetProfileTopLevelItemsOrdered> {
        GetProfileTopLevelItemsOrderedImpl(get())
    }
    factory<GetToolbarItemsForRoles> {
        GetToolbarItemsForRolesImpl()
    }
    factory<AddAvailableInfoForToolbarItems> {
        AddAvailableInfoForToolbarItemsImpl()
    }
    // Each get() is inferred from the matching ToolbarPresenterImpl constructor parameter, so
    // adding or removing a constructor parameter needs the same change here; two parameters of the
    // same type would both be filled from the same binding.
    factory<Toolbar.Presenter> {
        ToolbarPresenterImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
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
    factory<NotificationsCountersPrefsWrapper> {
        NotificationsCountersPrefsWrapper(get())
    }
    // Avatar and background repositories are factories, so the download and cache use cases below
    // each get their own repository object rather than a shared one.
    factory<AvatarRepository> {
        AvatarRepositoryImpl(
            get(),
            get(),
        )
    }
    factory<BackgroundRepository> {
        BackgroundRepositoryImpl(
            get(),
            get(),
        )
    }
    factory<DownloadAndCacheAvatar> {
        DownloadAndCacheAvatarImpl(
            avatarRepository = get(),
        )
    }
    factory<DownloadAndCacheBackground> {
        DownloadAndCacheBackgroundImpl(
            backgroundRepository = get(),
        )
    }
    factory<GetAvatarFromCache> {
        GetAvatarFromCacheImpl(
            avatarRepository = get(),
        )
    }
    factory<GetBackgroundFromCache> {
        GetBackgroundFromCacheImpl(
            backgroundRepository = get(),
        )
    }
    // The same string is both the Koin qualifier name and the remote-config key handed to
    // GetRemoteConfigString, so renaming it changes both at once.
    val remoteConfigKey = "notifications_counters_update_settings"
    val remoteConfigQualifier = named(remoteConfigKey)
    // The qualifier means only a lookup by this name reaches this reader; a plain
    // get<GetRemoteConfigString>() does not resolve to it. As a single, one reader for this key
    // exists per container.
    single<GetRemoteConfigString>(qualifier = remoteConfigQualifier) {
        GetRemoteConfigString(
            remoteConfigKey,
        )
    }
    // As a singleton, any counter state this repository keeps is shared by all three counter use
    // cases. The fourth argument must pass the qualifier, otherwise Koin would look for an
    // unqualified GetRemoteConfigString instead of the named reader declared just above.
    single<NotificationsCountersRepository> {
        NotificationsCountersRepositoryImpl(
            get(),
            get(),
            get(),
            get(remoteConfigQualifier),
        )
    }
}
