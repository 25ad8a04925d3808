/*
 * Decides whether to open the review dialog and opens it once the screen is started. It checks, in
 * order, the feature switch, store availability, the user's opt-out and a 336-hour gap since the
 * last showing. A per-instance flag and the fragment tag stop repeat dialogs, and the time of
 * showing is saved back to preferences.
 */
package app.author.today.market_review_dialog_impl.presentation

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.author.today.core.extensions.now
import app.author.today.market_review_dialog_api.presentation.ShowMarketReviewDialogIfNeed
import app.author.today.market_review_dialog_impl.data.MarketReviewRepository
import app.author.today.market_review_dialog_impl.presentation.view.dialog.MarketReviewDialog
import app.author.today.market_review_dialog_impl.use_cases.GetMarketInfo
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.plus

internal class ShowMarketReviewDialogIfNeedImpl(
    private val repository: MarketReviewRepository,
    private val getMarketInfo: GetMarketInfo
) : ShowMarketReviewDialogIfNeed {

    /**
     * Set only after a dialog is actually shown; it guards this instance only, while
     * lastDialogDate persists across launches.
     */
    private var dialogShown: Boolean = false

    override fun show(fragmentManager: FragmentManager, lifecycleOwner: LifecycleOwner) {
        if (dialogShown) return

        // The block runs only while the owner is at least STARTED, and stops with that owner's
        // scope.
        lifecycleOwner.lifecycleScope.launchWhenStarted {
            val reviewFeature: Boolean = repository.awaitReviewFeature()
            if (!reviewFeature) return@launchWhenStarted
            // if market not found return
            val marketInfo = getMarketInfo.getMarketInfo()
            if (marketInfo == null) return@launchWhenStarted
            // if user set dont show do nothing
            val doNotShow: Boolean = repository.doNotShow
            if (doNotShow) return@launchWhenStarted
            // check last dialog date (14 days = 336 hours)
            val lastDialogDate = Instant.fromEpochMilliseconds(repository.lastDialogDate)
            // Example: a stored 0 ms gives a threshold 336 hours after the epoch, far in the past,
            // so the dialog is due.
            if (lastDialogDate.plus(336, DateTimeUnit.HOUR) < now()) {
                val tag = MarketReviewDialog.TAG_DIALOG
                val isAlreadyAdded =
                    fragmentManager.findFragmentByTag(tag) != null
                if (isAlreadyAdded) return@launchWhenStarted
                MarketReviewDialog.newInstance()
                    .show(fragmentManager, tag)
                dialogShown = true
                // Saving the time here means later calls within 336 hours skip the dialog, even
                // from a new instance.
                repository.lastDialogDate = now().toEpochMilliseconds()
            }
        }
    }

    companion object
}
