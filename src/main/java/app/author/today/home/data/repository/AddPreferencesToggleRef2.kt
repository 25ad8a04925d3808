/*
 * Provides a second bound reference, identical to the first, to addPreferencesToggleIfLoggedIn on
 * HomeRepositoryImpl, as a suspend function of a home-items result and a profile.
 */
package app.author.today.home.data.repository

import app.author.today.core_shared_entities.entity.profile.Profile
import app.author.today.home_api.domain.use_cases.GetHomeItems
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AddPreferencesToggleRef2(
    receiver: Any,
) : FunctionReferenceImpl(
    3,
    receiver,
    HomeRepositoryImpl::class.java,
    "addPreferencesToggleIfLoggedIn",
    "addPreferencesToggleIfLoggedIn(Lapp/author/today/home_api/domain/use_cases/GetHomeItems\$HomeItemsResult;Lapp/author/today/core_shared_entities/entity/profile/Profile;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
), Function3<GetHomeItems.HomeItemsResult, Profile, Continuation<Any?>, Any?>, SuspendFunction {
    /**
     * Calls addPreferencesToggle with the bound receiver cast to HomeRepositoryImpl, which throws
     * for any other receiver. It returns that call's result, or the suspension marker, unchanged.
     */
    override fun invoke(
        result: GetHomeItems.HomeItemsResult,
        profile: Profile,
        continuation: Continuation<Any?>,
    ): Any? = HomeRepositoryImpl.addPreferencesToggle(
        receiver as HomeRepositoryImpl,
        result,
        profile,
        continuation
    )
}
