/*
 * Dialog that collects free-text feedback about the reader for one work file format and returns it
 * through the fragment result API. create stores the format's ordinal in a parcelable Screen
 * inside the arguments. onViewCreated restores format from that Screen, wires the submit button
 * and plays the entry animation. On submit the dialog dismisses and posts a ResultData with the
 * format ordinal and the typed text under REQUEST_KEY. Listeners read it back from
 * RESULT_DATA_KEY.
 */
package app.author.today.book_page_impl.presentation.view

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.databinding.FragmentDoNotLikeReaderDialogBinding
import app.author.today.core.base_components.BaseDialogFragment
import app.author.today.core.extensions.BundleBuilder
import app.author.today.core.extensions.animateEntry
import app.author.today.core_shared_entities.entity.work.WorkFileFormat
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize

class DoNotLikeReaderDialogFragment : BaseDialogFragment() {
    override fun getScreenName(): String = "complaint_dialog"
    override fun getCategory(): String = "book_page"
    override val humanReadableScreenName: String by lazy { getString(R.string.do_not_like_reader_screen_name)  }

    /**
     * Assigned only in onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var format: WorkFileFormat

    /**
     * The binding is inflated without a parent container, and onCreateView returns its root as the
     * dialog content.
     */
    private val dialogFragmentBinding by viewBinding { FragmentDoNotLikeReaderDialogBinding.inflate(it.layoutInflater) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.DialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return dialogFragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if no arguments were set. A missing Screen under its class-name
        // key fails here with the message below.
        val screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }
        // The ordinal is an index into entries, so it decodes correctly only while the enum order
        // matches the order used when create wrote it.
        format = WorkFileFormat.entries[screen.formatOrdinal]

        setupSubmitButton()
        applyEntryAnimation()
    }

    private fun setupSubmitButton() {
        dialogFragmentBinding.submitButton.setOnClickListener { view ->
            onSubmitClicked(view)
        }
    }

    private fun onSubmitClicked(view: View) {
        dismiss()
        // The text is converted to a String, so an empty field yields an empty feedback string
        // rather than null.
        val resultBundle = BundleBuilder().apply {
            parcelable(
                RESULT_DATA_KEY,
                ResultData(
                    formatOrdinal = format.ordinal,
                    feedback = dialogFragmentBinding.inputText.text.toString()
                )
            )
        }.bundle
        // Only a listener registered for REQUEST_KEY receives this bundle; the ResultData sits
        // under RESULT_DATA_KEY.
        setFragmentResult(requestKey = REQUEST_KEY, result = resultBundle)
    }

    private fun applyEntryAnimation() {
        with(dialogFragmentBinding.root) {
            animateEntry(R.anim.dialog_enter)
        }
    }

    @Parcelize
    class Screen(val formatOrdinal: Int) : AuthorTodaySimpleDialogFragmentScreen()

    @Parcelize
    class ResultData(private val formatOrdinal: Int, val feedback: String) : Parcelable {
        val format: WorkFileFormat
            get() = WorkFileFormat.entries[formatOrdinal]
    }

    companion object {
        const val REQUEST_KEY = "app.author.today.book_page.reader_feature_request_dialog"
        /**
         * Derived from REQUEST_KEY by appending ".data_key", so changing REQUEST_KEY also changes
         * this key.
         */
        const val RESULT_DATA_KEY = "$REQUEST_KEY.data_key"

        /**
         * Stores the Screen under its class name, which is the exact key onViewCreated looks up.
         */
        fun create(format: WorkFileFormat): DoNotLikeReaderDialogFragment {
            val screen = Screen(format.ordinal)
            return DoNotLikeReaderDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(Screen::class.java.name, screen)
                }
            }
        }
    }
}
