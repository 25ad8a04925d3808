/*
 * Koin module that registers the routing objects as singletons: the URI router with its helper, a
 * wrapper joining it to the app router, the internal-link span factory and the start-destination
 * store. Koin resolves each get() by type when the instance is first created.
 */
package app.author.today.routing

import android.content.Context
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core_shared_entities.genres.contract.GenreParser
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.profile.data.ProfileManager
import app.author.today.routing.startdestination.StartDestinationDataManager
import app.author.today.routing.startdestination.StartDestinationDataManagerImpl
import app.author.today.routing.uri.AtUriHelper
import app.author.today.routing.uri.UriRouter
import app.author.today.routing.uri.UriRouterWrapper
import app.author.today.routing.uri.route_span.SpannableWithInternalLinksFactory
import android.content.SharedPreferences
import org.koin.dsl.module

val routingModule = module {

    single {
        UriRouter(
            get<AtUriHelper>(),
            get<AtAccountManager>(),
            get<Context>(),
            get<MessageManagerHolder>(),
            get<GenreParser>()
        )
    }

    single {
        AtUriHelper(get<ProfileManager>())
    }

    // uriRouter = get() resolves to the UriRouter single above, so the wrapper and all other users
    // share one instance.
    single {
        UriRouterWrapper(
            uriRouter = get(),
            router = get<AuthorTodayRouter>(),
            context = get()
        )
    }

    single {
        // The argument's type is inferred from the factory's constructor, so Koin supplies
        // whichever definition matches that parameter.
        SpannableWithInternalLinksFactory(get())
    }

    // Registered under the interface type only, so callers must request
    // StartDestinationDataManager rather than the Impl class.
    single<StartDestinationDataManager> {
        StartDestinationDataManagerImpl(get<AtAccountManager>(), get<SharedPreferences>())
    }

}
