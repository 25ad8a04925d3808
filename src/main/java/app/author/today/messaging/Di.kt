/*
 * Registers the messaging layer's dependencies with Koin so they can be resolved by type. Stored
 * state (a preferences delegate, the token helper and the messaging manager) is declared with
 * single, so one instance is shared per Koin container. The repository, use cases and notification
 * helper are declared with factory, so each lookup builds a fresh object around those shared
 * pieces. The flow runs from preferences to TokenHelper, then into the repository and manager, and
 * from the repository into the use cases.
 */
package app.author.today.messaging

import app.author.today.core_remote_config.GetRemoteConfigString
import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.messaging.data.repository.MessagingManager
import app.author.today.messaging.data.repository.MessagingManagerImpl
import app.author.today.messaging.data.repository.MessagingRepositoryImpl
import app.author.today.messaging.data.repository.TokenHelper
import app.author.today.messaging.helpers.PushNotificationHelper
import app.author.today.messaging.use_cases.GetMessagingTokenImpl
import app.author.today.messaging.use_cases.NeedForcePushTokenUpdateImpl
import app.author.today.messaging.use_cases.RemoveMessagingTokenIdImpl
import app.author.today.messaging.use_cases.SchedulePushTokenUpdateIfNeedImpl
import app.author.today.messaging_api.data.repository.MessagingRepository
import app.author.today.messaging_api.use_cases.GetMessagingToken
import app.author.today.messaging_api.use_cases.NeedForcePushTokenUpdate
import app.author.today.messaging_api.use_cases.RemoveMessagingTokenId
import app.author.today.messaging_api.use_cases.SchedulePushTokenUpdateIfNeed
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin definitions for messaging, joined with messagingTokenHolderModule into one list so callers can load
 * every module in a single call.
 */
val messagingModules = (module {
    // The qualifier keeps this preferences instance apart from other SharedPreferencesDelegate
    // definitions. TokenHelper below must request the exact same string to receive it.
    single<SharedPreferencesDelegate>(named("app.author.today.push_notifications")) {
        SharedPreferencesDelegate(
            context = get(),
            buildConfigData = get(),
            feature = "PushNotifications"
        )
    }
    // Named by the same key it reads, so MessagingRepositoryImpl can select this reader with a
    // matching qualifier.
    single<GetRemoteConfigString>(named("notifications_token_force_update")) {
        GetRemoteConfigString("notifications_token_force_update")
    }
    // A single TokenHelper means each factory-built repository and the manager share the same
    // token state and preferences.
    single<TokenHelper> {
        TokenHelper(
            prefs = get<SharedPreferencesDelegate>(named("app.author.today.push_notifications")),
            tokenHolderAdapter = get()
        )
    }
    single<MessagingManager> {
        MessagingManagerImpl(
            messagingControlApi = get(),
            checkGoogleServices = get(),
            checkHuaweiServices = get(),
            tokenHelper = get(),
            accountManager = get(),
            messagingRepository = get()
        )
    }
    // A factory is used here, so every resolution creates a new repository, but each one is wired
    // to the shared singleton TokenHelper.
    factory<MessagingRepository> {
        MessagingRepositoryImpl(
            tokenHelper = get(),
            checkGoogleServices = get(),
            checkHuaweiServices = get(),
            messagingControlApi = get(),
            gson = get(),
            workManager = get(),
            getRemoteConfigString = get(named("notifications_token_force_update"))
        )
    }
    factory<RemoveMessagingTokenId> {
        RemoveMessagingTokenIdImpl(
            repository = get()
        )
    }
    factory<GetMessagingToken> {
        GetMessagingTokenImpl(
            messagingRepository = get()
        )
    }
    factory<NeedForcePushTokenUpdate> {
        NeedForcePushTokenUpdateImpl(
            userIsLoggedIn = get(),
            repository = get()
        )
    }
    // NeedForcePushTokenUpdate is resolved from the factory above, so scheduling first checks that
    // use case before acting through the repository.
    factory<SchedulePushTokenUpdateIfNeed> {
        SchedulePushTokenUpdateIfNeedImpl(
            needForcePushTokenUpdate = get(),
            repository = get()
        )
    }
    factory<PushNotificationHelper> {
        PushNotificationHelper(
            profileManager = get(),
            imageLoader = get(),
            gson = get(),
            context = get(),
            uriRouter = get()
        )
    }
} + messagingTokenHolderModule)
