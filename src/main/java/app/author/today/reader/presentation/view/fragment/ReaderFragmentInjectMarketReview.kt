/*
 * Supplies a ShowMarketReviewDialogIfNeed from Koin each time it is invoked, using the container
 * reached through the given ComponentCallbacks.
 */
package app.author.today.reader.presentation.view.fragment

import android.content.ComponentCallbacks
import app.author.today.market_review_dialog_api.presentation.ShowMarketReviewDialogIfNeed
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

public class ReaderFragmentInjectMarketReview(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> Any? {
    override fun invoke(): Any? {
        // Koin's get throws when no matching definition is registered; a null qualifier selects
        // the unqualified one.
        return callbacks.getKoin().get<ShowMarketReviewDialogIfNeed>(
            qualifier,
            function
        )
    }
}
