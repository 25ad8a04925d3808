/*
 * Declares a use case that shows a market review dialog when one is needed, using a fragment
 * manager and a lifecycle owner.
 */
package app.author.today.market_review_dialog_api.presentation

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

interface ShowMarketReviewDialogIfNeed {
    fun show(
        fragmentManager: FragmentManager,
        lifecycleOwner: LifecycleOwner
    )
}
