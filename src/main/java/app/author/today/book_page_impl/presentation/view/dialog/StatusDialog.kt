/*
 * A bottom sheet lets the user pick a library status for a work and returns the choice through the
 * fragment result API. newInstance stores a Screen with the current status and the work format in
 * the arguments. onViewCreated reads that Screen back, labels four status buttons through the
 * injected presentation provider, marks the current status and shows the delete button only when a
 * status is set. Every button click sends a ResultData bundle under a fixed request key and then
 * dismisses the sheet. The companion maps the dialog's status enum to and from WorkLibraryStatus
 * one to one.
 */
package app.author.today.book_page_impl.presentation.view.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResult
import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.databinding.DialogStatusBinding
import app.author.today.book_page_impl.bookPageModule
import app.author.today.core.extensions.BundleBuilder
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.main_api.base.BaseDialogFragmentWithToolbarController
import app.author.today.main_api.presentation.toolbar.Toolbar
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.parcelize.Parcelize
import org.koin.android.ext.android.inject
import org.koin.core.module.Module

class StatusDialog : BaseDialogFragmentWithToolbarController() {

    override val screenName: String = "status_dialog"
    override val category: String = "sort"
    override val humanReadableScreenName: String by lazy { getString(R.string.status_dialog_screen_name) }
    override fun getDependencies(): List<Module> = listOf(
        bookPageModule,
    )

    /**
     * The dialog's arguments, stored in the bundle under this class's Java name. newInstance,
     * onViewCreated and bindStatusButtons must all use that same key.
     */
    @Parcelize
    class Screen(
        val inLibraryState: InLibraryStatus,
        val format: WorkFormat,
    ) : AuthorTodaySimpleDialogFragmentScreen()

    /**
     * The payload of the fragment result, stored under the STATUS_DATA_KEY string used in
     * returnResult.
     */
    @Parcelize
    class ResultData(val inLibraryState: InLibraryStatus) : Parcelable {
        companion object
    }

    /**
     * Matches WorkLibraryStatus one to one. None means the work has no library status and is also
     * what the delete button returns.
     */
    enum class InLibraryStatus {
        None, Reading, Finished, Saved, Dislike
    }

    companion object {
        fun newInstance(selectedItem: InLibraryStatus, format: WorkFormat): StatusDialog {
            val screen = Screen(selectedItem, format)
            val fragment = StatusDialog::class.java.newInstance()
            fragment.arguments = Bundle().apply {
                // screen.javaClass.name gives the same string as Screen::class.java.name, so the
                // later getParcelable lookups find this entry.
                putParcelable(screen.javaClass.name, screen)
            }
            return fragment
        }

        fun WorkLibraryStatus.toInLibraryStatus(): InLibraryStatus {
            // Both mapping whens list every constant and have no else branch, so adding a constant
            // to either enum stops compilation until it is mapped here.
            return when (this) {
                WorkLibraryStatus.None -> InLibraryStatus.None
                WorkLibraryStatus.Reading -> InLibraryStatus.Reading
                WorkLibraryStatus.Saved -> InLibraryStatus.Saved
                WorkLibraryStatus.Finished -> InLibraryStatus.Finished
                WorkLibraryStatus.Dislike -> InLibraryStatus.Dislike
            }
        }

        fun InLibraryStatus.toWorkLibraryStatus(): WorkLibraryStatus {
            return when (this) {
                InLibraryStatus.None -> WorkLibraryStatus.None
                InLibraryStatus.Reading -> WorkLibraryStatus.Reading
                InLibraryStatus.Finished -> WorkLibraryStatus.Finished
                InLibraryStatus.Saved -> WorkLibraryStatus.Saved
                InLibraryStatus.Dislike -> WorkLibraryStatus.Dislike
            }
        }
    }

    /**
     * Injected lazily on first use.
     */
    private val presentationProvider: LibraryStatusPresentationProvider by inject()
    /**
     * Inflates with the fragment's own layoutInflater. onCreateView ignores the inflater and
     * container it is given and returns this root.
     */
    private val binding: DialogStatusBinding by viewBinding { DialogStatusBinding.inflate(layoutInflater) }

    override fun getDefaultToolbarVariant(): Toolbar.ToolbarVariants {
        return Toolbar.ToolbarVariants.Default(false, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // adjustBottomSheet casts the DialogInterface to BottomSheetDialog, so this type must stay
        // in step with that cast.
        return BottomSheetDialog(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the Screen argument is missing, requireNotNull throws IllegalArgumentException with
        // this message.
        val screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }

        // Selection and delete visibility use only the initial status. They never need refreshing,
        // because every click dismisses the dialog.
        setupClickListeners()
        bindStatusButtons()
        selectStatusButton(screen.inLibraryState)
        updateDeleteButton(screen.inLibraryState)

        // The show listener runs after the sheet has been laid out, so its measured height is
        // available to adjustBottomSheet.
        requireDialog().setOnShowListener(::adjustBottomSheet)
        requireDialog().setOnCancelListener(::dismissFromListener)
    }

    // Sets the peek height to the full sheet height so the sheet opens fully expanded
    private fun adjustBottomSheet(di: DialogInterface) {
        val bsd = di as BottomSheetDialog
        val bottomSheetInternal =
            bsd.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        // The sheet's parent is expected to be a CoordinatorLayout, which the material
        // BottomSheetDialog provides.
        val parent = bottomSheetInternal!!.parent as CoordinatorLayout
        val behaviour = BottomSheetBehavior.from(bottomSheetInternal)
        behaviour.peekHeight = bottomSheetInternal.height
        // Requesting layout above the coordinator applies the new peek height on the current pass.
        parent.parent.requestLayout()
    }

    /**
     * Cancelling, by back press or an outside tap, dismisses without calling setFragmentResult, so
     * the listener gets no result.
     */
    private fun dismissFromListener(di: DialogInterface) {
        dismiss()
    }

    private fun returnResult(inLibraryState: InLibraryStatus) {
        // A listener must register for this exact request key and read ResultData under the data
        // key below.
        setFragmentResult(
            "app.author.today.book_page_impl.presentation.view.dialog.STATUS_DIALOG_KEY",
            BundleBuilder().apply {
                parcelable(
                    "app.author.today.book_page_impl.presentation.view.dialog.STATUS_DATA_KEY",
                    ResultData(inLibraryState)
                )
            }.bundle
        )
        // Dismissing right after the result is set means one click delivers one result.
        dismiss()
    }

    private fun updateDeleteButton(inLibraryState: InLibraryStatus) {
        binding.apply {
            when (inLibraryState) {
                // The fifth button returns None, so it is hidden when the work already has no
                // status.
                InLibraryStatus.None -> fifthButton.visibility = View.GONE
                else -> fifthButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reads the format from the Screen again. Each title and icon comes from the provider for a
     * (format, status) pair: first is Reading, second Saved, third Finished, fourth Dislike.
     */
    private fun bindStatusButtons() {
        val format = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }.format

        binding.apply {
            firstButton.title = presentationProvider.getStatusLabel(format, WorkLibraryStatus.Reading)
            firstButton.icon = (
                ContextCompat.getDrawable(requireContext(),
                    presentationProvider.getStatusIconRes(format, WorkLibraryStatus.Reading)))

            fourthButton.title = presentationProvider.getStatusLabel(format, WorkLibraryStatus.Dislike)
            fourthButton.icon = (
                ContextCompat.getDrawable(requireContext(),
                    presentationProvider.getStatusIconRes(format, WorkLibraryStatus.Dislike)))

            thirdButton.title = presentationProvider.getStatusLabel(format, WorkLibraryStatus.Finished)
            thirdButton.icon = (
                ContextCompat.getDrawable(requireContext(),
                    presentationProvider.getStatusIconRes(format, WorkLibraryStatus.Finished)))

            secondButton.title = presentationProvider.getStatusLabel(format, WorkLibraryStatus.Saved)
            secondButton.icon = (
                ContextCompat.getDrawable(requireContext(),
                    presentationProvider.getStatusIconRes(format, WorkLibraryStatus.Saved)))
        }
    }

    /**
     * Uses the same button-to-status order as bindStatusButtons and selectStatusButton, with the
     * fifth button returning None. Changing one of these without the others would mislabel
     * buttons.
     */
    private fun setupClickListeners() {
        binding.apply {
            firstButton.setOnClickListener { onReadingClick(it) }
            secondButton.setOnClickListener { onSavedClick(it) }
            thirdButton.setOnClickListener { onFinishedClick(it) }
            fourthButton.setOnClickListener { onDislikeClick(it) }
            fifthButton.setOnClickListener { onDeleteClick(it) }
        }
    }

    private fun onReadingClick(view: View) {
        returnResult(InLibraryStatus.Reading)
    }

    private fun onSavedClick(view: View) {
        returnResult(InLibraryStatus.Saved)
    }

    private fun onFinishedClick(view: View) {
        returnResult(InLibraryStatus.Finished)
    }

    private fun onDislikeClick(view: View) {
        returnResult(InLibraryStatus.Dislike)
    }

    /**
     * Delete reports None, the same value used for a work with no library status.
     */
    private fun onDeleteClick(view: View) {
        returnResult(InLibraryStatus.None)
    }

    /**
     * Sets at most one flag and clears none. It relies on a freshly inflated binding in which no
     * button starts selected. With None, no button is marked.
     */
    private fun selectStatusButton(inLibraryState: InLibraryStatus) {
        binding.apply {
            when (inLibraryState) {
                InLibraryStatus.Reading -> firstButton.statusSelected = true
                InLibraryStatus.Saved -> secondButton.statusSelected = true
                InLibraryStatus.Dislike -> fourthButton.statusSelected = true
                InLibraryStatus.Finished -> thirdButton.statusSelected = true
                InLibraryStatus.None -> {}
            }
        }
    }
}
