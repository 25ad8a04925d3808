/*
 * Shows the main action row of a book page: a buy button, a gift-purchase button and an open
 * button, chosen by the item's gift availability, purchase flag and price status. updateState
 * edits a ConstraintSet cloned from the current layout and applies it. It then copies each
 * visibility onto the views at once. Button text and enabled state are set directly on the views.
 * Every bind also reattaches the three click listeners, which only forward fixed events to the
 * page's event handler.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.databinding.WidgetButtonsMainBinding
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEvent
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEventHandler
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemPanelMain
import app.author.today.core.text.SumFormatter
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import app.author.today.widgets.app.author.today.widgets.extentions.openActionTitleRes

internal class PanelMainViewHolder(
    containerView: View,
    bookPageEventHandler: BookPageEventHandler
) : BookPageViewHolder(containerView) {

    private val eventHandler = bookPageEventHandler
    private val sumFormatter = SumFormatter(containerView.context)
    private val binding = WidgetButtonsMainBinding.bind(containerView)

    /**
     * Items of any other type are ignored, and the views keep whatever they showed before.
     */
    override fun onBindItem(bookPageItem: BookPageItem) =
        (bookPageItem as? ItemPanelMain)?.let {
            updateState(it)
            setClickListeners()
        } ?: Unit

    private fun updateState(itemPanelMain: ItemPanelMain) {

        // Cloning the live layout means a button this bind does not touch keeps its current
        // visibility and constraints, as in the Suspended branches.
        val constraint = ConstraintSet()
        constraint.clone(binding.root)

        if (itemPanelMain.isGiftAvailable) {

            // Authors get both purchase buttons disabled, since the gift button copies the buy
            // button's enabled state.
            binding.firstButton.isEnabled = !itemPanelMain.isUserAuthor

            binding.secondButton.isEnabled = binding.firstButton.isEnabled

            // With gifts the open button is placed after the gift button; in the non-gift branch
            // it is placed after the buy button instead.
            constraint.connect(
                binding.thirdButton.id,
                ConstraintSet.START,
                binding.secondButton.id,
                ConstraintSet.END
            )

            // With gifts available, Free hides both purchase buttons and Suspended only relabels
            // and disables the buy button. Any other status hides the buy button and shows the
            // gift button priced with the discount.
            if (itemPanelMain.status == WorkPriceStatus.Free) {
                constraint.hideButtons()
            } else if (itemPanelMain.status == WorkPriceStatus.Suspended) {
                bindSuspendedButton()
            } else {
                constraint.setVisibility(binding.firstButton.id, View.GONE)
                constraint.setVisibility(binding.secondButton.id, View.VISIBLE)

                binding.secondButton.text =
                    sumFormatter.formatPriceWithDiscount(
                        itemPanelMain.price,
                        itemPanelMain.discount
                    )
            }

        } else {
            // Without gifts, an unpurchased book shows only the buy button, labelled by status. A
            // status outside the four listed keeps the button's previous text. A purchased book
            // hides both purchase buttons.
            if (!itemPanelMain.isPurchased) {
                constraint.setVisibility(binding.firstButton.id, View.VISIBLE)
                constraint.setVisibility(binding.secondButton.id, View.GONE)
                constraint.connect(
                    binding.thirdButton.id,
                    ConstraintSet.START,
                    binding.firstButton.id,
                    ConstraintSet.END
                )
                if (itemPanelMain.status == WorkPriceStatus.Free) {
                    constraint.hideButtons()
                } else if (itemPanelMain.status == WorkPriceStatus.Subscription) {
                    bindSubscriptionButton(itemPanelMain)
                } else if (itemPanelMain.status == WorkPriceStatus.Sales) {
                    bindSalesButton(itemPanelMain)
                } else if (itemPanelMain.status == WorkPriceStatus.Suspended) {
                    bindSuspendedButton()
                }
            } else {
                constraint.setVisibility(binding.firstButton.id, View.GONE)
                constraint.setVisibility(binding.secondButton.id, View.GONE)
            }
        }
        binding.root.setConstraintSet(constraint)
        // Сразу применяем видимость из набора констрейнтов к самим вьюхам
        val widgetIds = constraint.getKnownIds()
        // Every id known to the set is looked up under the root, so each one must belong to a view
        // inside this layout.
        widgetIds.forEach { binding.root.findViewById<View>(it).visibility = constraint.getVisibility(it) }

        // The open button's label depends only on the work format, so it is set after every
        // branch.
        binding.thirdButton.text = itemContext.getString(itemPanelMain.format.openActionTitleRes())

    }

    private fun ConstraintSet.hideButtons() {
        setVisibility(binding.firstButton.id, View.GONE)
        setVisibility(binding.secondButton.id, View.GONE)
    }


    /**
     * Price text comes from formatPriceForUser, which also receives the author flag, and the
     * button stays disabled for the author.
     */
    private fun bindSalesButton(itemPanelMain: ItemPanelMain) {
        binding.firstButton.text =
            sumFormatter.formatPriceForUser(
                itemPanelMain.isUserAuthor,
                itemPanelMain.price,
                itemPanelMain.discount
            )
        binding.firstButton.isEnabled = !itemPanelMain.isUserAuthor
    }

    /**
     * Binds exactly as bindSalesButton does: same price text and same enabled rule.
     */
    private fun bindSubscriptionButton(itemPanelMain: ItemPanelMain) {
        binding.firstButton.text =
            sumFormatter.formatPriceForUser(
                itemPanelMain.isUserAuthor,
                itemPanelMain.price,
                itemPanelMain.discount
            )
        binding.firstButton.isEnabled = !itemPanelMain.isUserAuthor
    }

    /**
     * Suspended works get a fixed title and a button that is always disabled.
     */
    private fun bindSuspendedButton() {
        binding.firstButton.text = itemContext.getString(R.string.suspended_button_title)
        binding.firstButton.isEnabled = false
    }

    /**
     * Listeners are reassigned on each bind, replacing any that were set earlier on these buttons.
     */
    private fun setClickListeners() {
        binding.firstButton.setOnClickListener(::onBuyClicked)
        binding.secondButton.setOnClickListener(::onBuyGiftClicked)
        binding.thirdButton.setOnClickListener(::onOpenClicked)
    }

    private fun onBuyClicked(view: View) {
        eventHandler.handleEvent(BookPageEvent.OnBuyClicked)
    }

    private fun onBuyGiftClicked(view: View) {
        eventHandler.handleEvent(BookPageEvent.OnBuyGiftClicked)
    }

    private fun onOpenClicked(view: View) {
        eventHandler.handleEvent(BookPageEvent.OnOpenClicked)
    }
}
