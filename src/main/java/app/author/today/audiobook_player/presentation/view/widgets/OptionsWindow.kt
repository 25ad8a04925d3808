/*
 * Shows a popup of player options under an anchor: a download-mode row, report and
 * go-to-description. The download-mode row opens a nested popup of modes. Picking a mode there
 * replaces the first entry of the mutable items array, refreshes the adapter and notifies
 * onDownloadOptionChanged. The downloadMenu field holds the open nested popup and is shared by the
 * click listener, the dismiss listener and showDownloadMenu. A second click on the download row
 * therefore closes the nested popup, and closing this window closes it too. Other rows go to
 * onOptionClicked and close the window.
 */
package app.author.today.audiobook_player.presentation.view.widgets

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import app.author.today.audiobook_player.R
import app.author.today.audiobook_player.databinding.MenuItemWithIconBinding
import app.author.today.audiobook_player.presentation.enums.CommonOptionsItems
import app.author.today.audiobook_player.presentation.enums.DownloadOptionItem
import app.author.today.core.extensions.dpToPx
import app.author.today.core.extensions.resolveThemeAttrValue

class OptionsWindow(
    private val context: Context,
    anchor: View,
    initOption: DownloadOptionItem,
    canOpenDownloadMenu: Boolean,
    onOpenDownloadErrorMessage: String,
    showError: (String) -> Unit,
    onDownloadOptionChanged: (DownloadOptionItem) -> Unit,
    onOptionClicked: (CommonOptionsItems) -> Unit,
) : ListPopupWindow(context) {

    /**
     * The nested download-mode popup that is open, or null when none is; set by showDownloadMenu
     * and cleared whenever that popup is closed through this class.
     */
    private var downloadMenu: ListPopupWindow? = null

    private val popupWidth = context.dpToPx(268f)

    init {
        anchorView = anchor
        setDropDownGravity(Gravity.BOTTOM)
        width = popupWidth

        // Only the first entry carries state; its download mode is swapped in place after a choice
        // in the nested popup.
        val items: Array<CommonOptionsItems> = arrayOf(
            CommonOptionsItems.Download(initOption),
            CommonOptionsItems.Report,
            CommonOptionsItems.GoToDescriptionScreen
        )

        val adapter = object : ArrayAdapter<CommonOptionsItems>(
            context,
            R.layout.menu_item_with_icon,
            R.id.titleView,
            items,
        ) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val root = super.getView(position, convertView, parent)
                val binding = MenuItemWithIconBinding.bind(root)
                val item = getItem(position) as CommonOptionsItems

                // mutate() gives this row its own drawable state, so setTint does not recolor
                // other drawables loaded from the same resource.
                val drawable = ContextCompat.getDrawable(
                    context,
                    R.drawable.menu_item_icon_background,
                )?.mutate()?.apply {
                    setTint(context.resolveThemeAttrValue(R.attr.optionIconTint))
                }

                // The download row's icon follows its current mode; the other rows have fixed
                // icons.
                binding.iconView.setImageResource(
                    if (item is CommonOptionsItems.Download) {
                        when (item.downloadOption) {
                            DownloadOptionItem.DownloadUnlistened -> R.drawable.download_unlistened
                            DownloadOptionItem.DownloadFull -> R.drawable.download_full
                            DownloadOptionItem.NotDownload -> R.drawable.not_download
                        }
                    } else {
                        when (item) {
                            CommonOptionsItems.Report -> R.drawable.report
                            CommonOptionsItems.GoToDescriptionScreen -> R.drawable.go_to_description
                            else -> throw NoWhenBranchMatchedException()
                        }
                    },
                )

                // The tinted drawable goes at the right of the title on the download row only;
                // other rows get null, which also clears it from a reused row view.
                binding.titleView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    if (item is CommonOptionsItems.Download) drawable else null,
                    null,
                )

                // The download row's title names its current mode rather than a generic label.
                binding.titleView.text = context.getString(
                    if (item is CommonOptionsItems.Download) {
                        item.downloadOption.titleId
                    } else {
                        item.titleId
                    },
                )
                binding.divider.apply {
                    visibility = if (position == items.lastIndex) View.GONE else View.VISIBLE
                }
                return root
            }
        }

        setAdapter(adapter)
        setOnItemClickListener { parent, view, position, id ->
            val item = items[position]
            if (item is CommonOptionsItems.Download) {
                if (canOpenDownloadMenu) {
                    // Copied to a local so the null check can smart-cast, since the property is a
                    // var.
                    val downloadMenu = this.downloadMenu
                    // No nested popup is open, so one is opened, anchored to the clicked row and
                    // starting from the row's current mode. On a choice the row is rebuilt with
                    // the new mode, re-rendered and the change reported.
                    if (downloadMenu == null) {
                        showDownloadMenu(view!!, item.downloadOption) { selectedDownloadOption ->
                            items[position] = CommonOptionsItems.Download(selectedDownloadOption)
                            adapter.notifyDataSetChanged()
                            onDownloadOptionChanged(selectedDownloadOption)
                        }
                    } else {
                        // A nested popup is already open, so this click toggles it closed.
                        downloadMenu.dismiss()
                        this.downloadMenu = null
                    }
                } else {
                    // The download menu is not allowed: the caller's message is shown and this
                    // window stays open.
                    showError(onOpenDownloadErrorMessage)
                }
            } else {
                onOptionClicked.invoke(item)
                dismiss()
            }
        }

        // Closing this window in any way also closes a nested popup that is still showing.
        setOnDismissListener {
            downloadMenu?.dismiss()
            downloadMenu = null
        }
    }

    private fun showDownloadMenu(
        anchor: View,
        initDownloadOption: DownloadOptionItem,
        onResult: (DownloadOptionItem) -> Unit,
    ) {
        // Any earlier nested popup is closed before a new one is built.
        downloadMenu?.dismiss()
        val menu = ListPopupWindow(context).apply {
            anchorView = anchor
            // On API levels above 25 (N_MR1) the nested popup uses start gravity; on older ones it
            // uses end gravity.
            setDropDownGravity(
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
                    Gravity.START
                else
                    Gravity.END,
            )

            val items = arrayOf(
                DownloadOptionItem.DownloadFull,
                DownloadOptionItem.DownloadUnlistened,
                DownloadOptionItem.NotDownload
            )

            // Index of the current mode in this list, used only to highlight that row; e.g.
            // DownloadUnlistened gives 1.
            val initIndex = items.indexOf(initDownloadOption)

            setAdapter(object : ArrayAdapter<DownloadOptionItem>(
                context,
                R.layout.menu_item_with_icon,
                R.id.titleView,
                items
            ) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val root = super.getView(position, convertView, parent)
                    val binding = MenuItemWithIconBinding.bind(root)
                    val item = getItem(position) as DownloadOptionItem
                    binding.iconView.setImageResource(
                        when (item) {
                            DownloadOptionItem.DownloadUnlistened -> R.drawable.download_unlistened
                            DownloadOptionItem.DownloadFull -> R.drawable.download_full
                            DownloadOptionItem.NotDownload -> R.drawable.not_download
                        },
                    )
                    binding.titleView.text = context.getString(item.titleId)

                    if (position == initIndex) {
                        binding.container.setBackgroundColor(context.resolveThemeAttrValue(R.attr.itemSelectedBackground))
                        binding.titleView.setTextColor(context.resolveThemeAttrValue(R.attr.itemSelectedText))
                    }

                    binding.divider.visibility =
                        if (position == items.lastIndex) View.GONE else View.VISIBLE
                    return root
                }
            })
            setOnItemClickListener { parent, view, position, id ->
                onResult(items[position])
                dismiss()
                // Clears the outer downloadMenu field, so the next click on the download row opens
                // a fresh popup instead of taking the close branch.
                downloadMenu = null
            }
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            menu.show()
        } else {
            // On older platforms this window is closed first and the submenu is shown with a delay
            dismiss()
            // anchorView is this window's anchor, which is used to post the delayed show of the
            // nested popup 1000 ms later.
            anchorView?.postDelayed(
                { menu.show() },
                1000,
            )
        }
        // On older platforms this runs after the dismiss() above, whose listener has already
        // cleared the field, so this assignment is what keeps the reference for later clicks and
        // the dismiss listener.
        downloadMenu = menu
    }


}
