/*
 * Keeps the review dialog's opt-out flag and last-shown time in user preferences, and exposes the
 * review feature switch as a suspending check.
 */
package app.author.today.market_review_dialog_impl.data

import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.navigation.features.ReviewDialogFeature

class MarketReviewRepository(
    prefsDelegate: UserSharedPreferencesDelegate,
    private val reviewDialogFeature: ReviewDialogFeature
) {

    var doNotShow: Boolean by prefsDelegate.BooleanFieldDelegate(
        key = "market.review.do_not_show",
        defaultValue = false
    )

    /**
     * Epoch milliseconds; the default 0 makes the first check treat the dialog as long overdue.
     */
    var lastDialogDate: Long by prefsDelegate.LongFieldDelegate(
        key = "market.review.last_dialog_date",
        defaultValue = 0L
    )

    suspend fun awaitReviewFeature(): Boolean {
        return reviewDialogFeature.load().await()
    }

    companion object
}
