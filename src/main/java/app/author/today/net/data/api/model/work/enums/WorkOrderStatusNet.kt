/*
 * Integer codes for the status of a work order, None through PromoCode.
 */
package app.author.today.net.data.api.model.work.enums

enum class WorkOrderStatusNet(val value: Int) {
    None(0),
    Pending(1),
    Processing(2),
    Success(3),
    Fail(4),
    Blocked(5),
    PromoCode(6)
}
