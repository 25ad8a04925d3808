/*
 * Contract for a suspending call that starts a purchase for a work id.
 */
package app.author.today.purchase_use_cases.domain

interface StartPurchaseWithOpenBookScreen {

    suspend fun startPurchase(workId: Int, reward: Boolean): Any
}
