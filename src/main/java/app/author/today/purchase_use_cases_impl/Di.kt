/*
 * Registers in Koin the purchase-start use case, built with a router taken from the container.
 */
package app.author.today.purchase_use_cases_impl

import app.author.today.purchase_use_cases.domain.StartPurchaseWithOpenBookScreen
import app.author.today.purchase_use_cases_impl.domain.StartPurchaseWithOpenBookScreenImpl
import org.koin.dsl.module

val purchaseUseCasesModule = module(override = false) {
    // A factory definition builds a new instance on each request.
    factory<StartPurchaseWithOpenBookScreen> { StartPurchaseWithOpenBookScreenImpl(router = get()) }
}
