/*
 * Adapts addAppStateItemIfNeed of one bound HomeRepositoryImpl instance into a suspend Function3
 * that takes a home-items result and an app state.
 */
package app.author.today.home.data.repository

import app.author.today.core_shared_entities.entity.AppState
import app.author.today.home_api.domain.use_cases.GetHomeItems
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AddAppStateItemIfNeed2Ref(
    receiver: Any,
) : FunctionReferenceImpl(
    3,
    receiver,
    HomeRepositoryImpl::class.java,
    "addAppStateItemIfNeed",
    "addAppStateItemIfNeed(Lapp/author/today/home_api/domain/use_cases/GetHomeItems\$HomeItemsResult;Lapp/author/today/core_shared_entities/entity/AppState;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
), Function3<GetHomeItems.HomeItemsResult, AppState, Continuation<Any?>, Any?>, SuspendFunction {
    /**
     * Casts the stored receiver to HomeRepositoryImpl and throws if any other object was bound. It
     * then delegates to addAppStateItem. Because the continuation is passed along, the returned
     * value is either the result or the coroutine suspension marker.
     */
    override fun invoke(
        result: GetHomeItems.HomeItemsResult,
        state: AppState,
        continuation: Continuation<Any?>,
    ): Any? = HomeRepositoryImpl.addAppStateItem(
        receiver as HomeRepositoryImpl,
        result,
        state,
        continuation
    )
}
