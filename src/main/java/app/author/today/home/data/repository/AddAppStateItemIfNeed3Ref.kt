/*
 * Exposes addAppStateItemIfNeed of one bound HomeRepositoryImpl as a suspend function value over a
 * home-items result, an app state and a continuation.
 */
package app.author.today.home.data.repository

import app.author.today.core_shared_entities.entity.AppState
import app.author.today.home_api.domain.use_cases.GetHomeItems
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity of 3 includes the continuation parameter, as the descriptor string also shows.
 */
internal class AddAppStateItemIfNeed3Ref(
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
     * Delegates to addAppStateItem with the receiver cast to HomeRepositoryImpl. A receiver of any
     * other type fails with a ClassCastException.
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
