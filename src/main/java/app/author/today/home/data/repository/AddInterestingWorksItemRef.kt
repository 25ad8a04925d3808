/*
 * Turns addInterestingWorksItemToHomeItems on one bound HomeRepositoryImpl into a suspend function
 * value that takes a home-items result and a list.
 */
package app.author.today.home.data.repository

import app.author.today.home_api.domain.use_cases.GetHomeItems
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AddInterestingWorksItemRef(
    receiver: Any,
) : FunctionReferenceImpl(
    3,
    receiver,
    HomeRepositoryImpl::class.java,
    "addInterestingWorksItemToHomeItems",
    "addInterestingWorksItemToHomeItems(Lapp/author/today/home_api/domain/use_cases/GetHomeItems\$HomeItemsResult;Ljava/util/List;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
), Function3<GetHomeItems.HomeItemsResult, List<*>, Continuation<Any?>, Any?>, SuspendFunction {
    /**
     * The list has an unknown element type and is forwarded as is to addInterestingWorks. The
     * result, the continuation and the receiver cast to HomeRepositoryImpl go with it.
     */
    override fun invoke(
        result: GetHomeItems.HomeItemsResult,
        list: List<*>,
        continuation: Continuation<Any?>,
    ): Any? = HomeRepositoryImpl.addInterestingWorks(
        receiver as HomeRepositoryImpl,
        result,
        list,
        continuation
    )
}
