/*
 * Closed set of singleton order states for a work, so a `when` over WorkOrderStatus can be
 * exhaustive without an else branch.
 */
package app.author.today.book_page_api.domain.entity

/**
 * Статусы заказа произведения
 */
sealed class WorkOrderStatus {
    object None : WorkOrderStatus()
    object PromoCode : WorkOrderStatus()
    object Pending : WorkOrderStatus()
    object Success : WorkOrderStatus()
    object Fail : WorkOrderStatus()
    object Blocked : WorkOrderStatus()

    object Processing : WorkOrderStatus()
}
