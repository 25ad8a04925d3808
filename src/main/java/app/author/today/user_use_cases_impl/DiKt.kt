/*
 * Koin module that binds the user use case interfaces to their implementations, with every
 * constructor argument resolved by get() from the Koin graph. The repository, login check and
 * device info bindings are singles, so one shared instance serves every consumer; the favourite
 * genres update and the demo user check are factories, built anew on each request.
 * UserIsLoggedInImpl and IsDemoUserImpl both receive the UserRepository single declared here.
 */
package app.author.today.user_use_cases_impl

import app.author.today.user_use_cases_api.GetUserDeviceInfo
import app.author.today.user_use_cases_api.IsDemoUser
import app.author.today.user_use_cases_api.UpdateFavouriteGenres
import app.author.today.user_use_cases_api.UserIsLoggedIn
import app.author.today.user_use_cases_impl.data.UserRepository
import app.author.today.user_use_cases_impl.data.UserRepositoryImpl
import app.author.today.user_use_cases_impl.use_cases.GetUserDeviceInfoImpl
import app.author.today.user_use_cases_impl.use_cases.IsDemoUserImpl
import app.author.today.user_use_cases_impl.use_cases.UpdateFavouriteGenresImpl
import app.author.today.user_use_cases_impl.use_cases.UserIsLoggedInImpl

import org.koin.dsl.module

val userUseCasesAppModule = module {
    single<UserRepository> {
        UserRepositoryImpl(
            accountManager = get(),
            profileManager = get(),
        )
    }
    single<UserIsLoggedIn> {
        UserIsLoggedInImpl(
            repository = get()
        )
    }
    single<GetUserDeviceInfo> {
        GetUserDeviceInfoImpl(
            buildConfigData = get(),
            accountManager = get()
        )
    }
    factory<UpdateFavouriteGenres>{
        UpdateFavouriteGenresImpl(
            preferencesSettingsManager = get()
        )
    }
    factory<IsDemoUser> {
        IsDemoUserImpl(
            repository = get()
        )
    }
}
