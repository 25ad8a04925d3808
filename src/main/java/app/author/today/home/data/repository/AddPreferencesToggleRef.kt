/*
 * Packages addPreferencesToggleIfLoggedIn of a bound HomeRepositoryImpl as a suspend Function3
 * over a home-items result, a profile and a continuation.
 */
package app.author.today.home.data.repository

import app.author.today.core_shared_entities.entity.profile.Profile
import app.author.today.home_api.domain.use_cases.GetHomeItems
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * SuspendFunction marks this value as a suspend function type, so invoke follows the suspend
 * calling convention with the continuation as its last argument.
 */
internal class AddPreferencesToggleRef(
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
     * Forwards to addPreferencesToggle with the receiver cast to HomeRepositoryImpl.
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
