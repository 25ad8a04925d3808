/*
 * Integer codes for how a work is offered: free, subscription, sales, suspended.
 */
package app.author.today.net.data.api.model.work.enums

enum class WorkStatusNet(val value: Int) {
    Free(1),
    Subscription(2),
    Sales(3),
    Suspended(4)
}
