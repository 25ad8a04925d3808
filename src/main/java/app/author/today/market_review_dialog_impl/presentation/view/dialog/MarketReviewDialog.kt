/*
 * Shows an untitled review prompt with three buttons: open the store page, remind later, or never
 * show again. The presenter, taken from the activity scope, pushes a State through onState, and
 * only then is the first button wired, because its action needs the store link. Opening the store
 * and choosing never again both record the opt-out before dismissing; remind later only dismisses.
 */
package app.author.today.market_review_dialog_impl.presentation.view.dialog

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.author.today.core.base_components.mvp.MvpBaseDialogFragment
import app.author.today.core.extensions.getActivityScope
import app.author.today.market_review_dialog_impl.R
import app.author.today.market_review_dialog_impl.databinding.DialogFragmentMarketReviewBinding
import app.author.today.market_review_dialog_impl.presentation.MarketReview
import by.kirich1409.viewbindingdelegate.viewBinding
import moxy.ktx.moxyPresenter

class MarketReviewDialog : MvpBaseDialogFragment(),
    MarketReview.View {

    companion object {
        fun newInstance() = MarketReviewDialog()

        /**
         * ShowMarketReviewDialogIfNeedImpl looks up an already added dialog by this tag, so it
         * must match the tag passed to show.
         */
        internal const val TAG_DIALOG = "app.author.today.market_review_dialog"
    }

    override val screenGroup: String = "main"
    override val screenKey: String = "review_dialog"
    override val humanReadableScreenName: String by lazy {
        getString(R.string.market_review_dialog_screen_name)
    }

    private val presenter: MarketReview.Presenter by moxyPresenter {
        getActivityScope().get<MarketReview.Presenter>()
    }

    /**
     * onCreateView returns this binding's root, so the fragment's view and the binding are the
     * same inflated layout.
     */
    private val fragmentBinding: DialogFragmentMarketReviewBinding by viewBinding {
        DialogFragmentMarketReviewBinding.inflate(layoutInflater)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        fragmentBinding.secondButton.setOnClick(listener = ::onRemindLaterClick)
        fragmentBinding.thirdButton.setOnClick(listener = ::onDoNotShowClick)
    }

    private fun onRemindLaterClick(view: View) {
        dismiss()
    }

    private fun onDoNotShowClick(view: View) {
        presenter.suppressReviewDialog()
        dismiss()
    }

    private fun onReviewButtonClick(
        state: MarketReview.State
    ): (view: View) -> Unit {
        // With null marketInfo the click does nothing and the dialog stays open.
        return { view ->
            state.marketInfo?.let { marketInfo ->
                presenter.suppressReviewDialog()
                val marketIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(marketInfo.link))
                        .apply { `package` = marketInfo.marketPackage }
                startActivity(marketIntent)
                dismiss()
            }
        }
    }

    override fun onState(state: MarketReview.State) {
        // Each new State replaces the listener, so the click always uses the latest marketInfo.
        fragmentBinding.firstButton.setOnClick(listener = onReviewButtonClick(state))
    }

}
