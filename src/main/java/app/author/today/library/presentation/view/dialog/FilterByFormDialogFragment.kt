/*
 * Shows a dialog listing forms and reports the one the user taps back to the caller. newInstance
 * packs the current form and the list into a Screen parcel in the arguments, and onViewCreated
 * reads it back through requireScreen to build the list. Tapping an item publishes a ResultData
 * through the fragment result API and closes the dialog. Tapping the root only closes it.
 */
package app.author.today.library.presentation.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.base_components.BaseDialogFragment
import app.author.today.core.extensions.BundleBuilder
import app.author.today.core.extensions.playAnimation
import app.author.today.library.databinding.DialogFilterByFormBinding
import app.author.today.library.presentation.contract.Library
import app.author.today.library.presentation.view.adapter.ItemFormSpinnerAdapter
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize

class FilterByFormDialogFragment : BaseDialogFragment() {

    override fun getScreenName(): String = "filter_by_form"

    override fun getCategory(): String = "filter"

    /**
     * The lookup is lazy so that getString, which needs an attached context, runs on first read
     * rather than at construction.
     */
    override val humanReadableScreenName: String by lazy {
        getString(
            app.author.today.library.R.string.filter_by_form_screen_name
        )
    }

    /**
     * The dialog window uses the FilterDialog style, and the view returned from onCreateView
     * becomes its content.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), app.author.today.library.R.style.FilterDialog)

    @Parcelize
    class Screen(
        val currentFilterByForm: Library.FormViewModel,
        val forms: List<Library.FormViewModel>
    ) : AuthorTodaySimpleDialogFragmentScreen()

    /**
     * This is the payload the request listener receives, holding only the tapped form.
     */
    @Parcelize
    class ResultData(
        val currentFilterByForm: Library.FormViewModel
    ) : Parcelable {
        companion object
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The binding delegate inflates with the fragment's own layoutInflater, so the inflater
        // and container passed in are not used.
        return dialogFragmentBinding.root
    }

    private val dialogFragmentBinding by viewBinding { DialogFilterByFormBinding.inflate(layoutInflater) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireScreen throws if the arguments lack a Screen, so the fragment must be created
        // through newInstance.
        val formViewModel = requireScreen().currentFilterByForm
        setupFormList(requireScreen().forms, formViewModel)
        setupCloseButton()
        applyEnterAnimation()
    }

    // The screen is stored in the arguments under its class name
    private fun requireScreen(): Screen =
        requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }

    private fun setupFormList(
        forms: List<Library.FormViewModel>,
        currentFormSorting: Library.FormViewModel
    ) = with(dialogFragmentBinding) {
        list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // The callback receives the tapped form as it.
        list.adapter = ItemFormSpinnerAdapter(
            forms,
            currentFormSorting,
        ) {
            onListItemClick(app.author.today.library.R.string.analytics_form_selected, it.name)
            // A listener on the parent fragment manager must use this exact request key and read
            // ResultData under the key below. The two keys have different prefixes and must be
            // matched literally.
            setFragmentResult(
                requestKey = "app.author.today.library.filter_by_form_dialog_request",
                result = BundleBuilder().apply {
                    parcelable(
                        key = "app.author.today.reader.filter_by_form_result",
                        value = ResultData(
                            currentFilterByForm = it
                        )
                    )
                }.bundle
            )
            // The dialog is dismissed only after the result has been stored.
            dismiss()
        }
    }

    private fun setupCloseButton() {
        // The root contains the list, and a click on it closes the dialog without a result.
        dialogFragmentBinding.root.setOnClick(
            app.author.today.library.R.string.close
        ) { onCloseClicked() }
    }

    private fun onCloseClicked() {
        dismiss()
    }

    private fun applyEnterAnimation() {
        dialogFragmentBinding.root.playAnimation(
            anim = app.author.today.library.R.anim.dialog_enter
        )
    }

    companion object {
        fun newInstance(
            currentSortingByForm: Library.FormViewModel,
            forms: List<Library.FormViewModel>
        ): FilterByFormDialogFragment {
            val screen = Screen(currentSortingByForm, forms)
            // The fragment is built through its no-arg constructor, and all state goes into the
            // arguments so it survives recreation by the fragment manager.
            val fragment = FilterByFormDialogFragment::class.java.newInstance()
            fragment.arguments = Bundle().apply {
                // The key is the Screen class name, which is the same key requireScreen reads.
                putParcelable(screen.javaClass.name, screen)
            }
            return fragment
        }
    }
}
