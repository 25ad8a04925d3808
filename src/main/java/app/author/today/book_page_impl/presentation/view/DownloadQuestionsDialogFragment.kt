/*
 * Offers three options about a download for a given work file format and reports which one the
 * user picked. create packs the format ordinal into a Screen argument. onViewCreated restores
 * format from that Screen, attaches one click listener per option and plays the entry animation.
 * Each option posts a ResultData carrying its QuestionResult and the format under REQUEST_KEY, and
 * then dismisses the dialog. Both enums travel as ordinals and are decoded by index, so reordering
 * QuestionResult or WorkFileFormat entries changes what a parcel decodes to.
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
import app.author.today.book_page_impl.databinding.FragmentDownloadQuestionsDialogBinding
import app.author.today.core.base_components.BaseDialogFragment
import app.author.today.core.extensions.BundleBuilder
import app.author.today.core.extensions.animateEntry
import app.author.today.core_shared_entities.entity.work.WorkFileFormat
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize

class DownloadQuestionsDialogFragment : BaseDialogFragment() {
    override fun getScreenName(): String = "download_questions_dialog"
    override fun getCategory(): String = "book_page"
    override val humanReadableScreenName: String by lazy { getString(R.string.download_questions_screen_name) }

    private lateinit var format: WorkFileFormat

    private val dialogFragmentBinding by viewBinding { FragmentDownloadQuestionsDialogBinding.inflate(it.layoutInflater) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.DialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return dialogFragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fails fast when the arguments lack a Screen; a fragment built without create would hit
        // this.
        val screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }
        // The Screen getter maps the stored ordinal back through WorkFileFormat.entries.
        format = screen.format

        setupClickListeners()
        applyEntryAnimation()
    }

    /**
     * Button order differs from enum order: first maps to ContinueInApp, second to
     * ReadOnAnotherDevice, and third to DoNotLikeReader, which is ordinal 0.
     */
    private fun setupClickListeners() {
        with(dialogFragmentBinding) {
            firstOption.setOnClickListener { view -> onContinueInAppClicked(view) }
            secondOption.setOnClickListener { view -> onReadOnAnotherDeviceClicked(view) }
            thirdOption.setOnClickListener { view -> onDoNotLikeReaderClicked(view) }
        }
    }

    /**
     * The result is posted before dismiss, and the same pattern repeats in the two handlers below.
     */
    private fun onContinueInAppClicked(view: View) {
        val resultBundle = BundleBuilder().apply {
            parcelable(RESULT_DATA_KEY, ResultData(QuestionResult.ContinueInApp, format))
        }.bundle
        setFragmentResult(requestKey = REQUEST_KEY, result = resultBundle)
        dismiss()
    }

    private fun onReadOnAnotherDeviceClicked(view: View) {
        val resultBundle = BundleBuilder().apply {
            parcelable(RESULT_DATA_KEY, ResultData(QuestionResult.ReadOnAnotherDevice, format))
        }.bundle
        setFragmentResult(requestKey = REQUEST_KEY, result = resultBundle)
        dismiss()
    }

    private fun onDoNotLikeReaderClicked(view: View) {
        val resultBundle = BundleBuilder().apply {
            parcelable(RESULT_DATA_KEY, ResultData(QuestionResult.DoNotLikeReader, format))
        }.bundle
        setFragmentResult(requestKey = REQUEST_KEY, result = resultBundle)
        dismiss()
    }

    private fun applyEntryAnimation() {
        with(dialogFragmentBinding.root) {
            animateEntry(R.anim.dialog_enter)
        }
    }

    @Parcelize
    class Screen(private val formatOrdinal: Int) : AuthorTodaySimpleDialogFragmentScreen() {
        val format: WorkFileFormat
            get() = WorkFileFormat.entries[formatOrdinal]
    }

    /**
     * Ordinals are DoNotLikeReader 0, ContinueInApp 1 and ReadOnAnotherDevice 2, and these numbers
     * are what ResultData parcels.
     */
    enum class QuestionResult {
        DoNotLikeReader,
        ContinueInApp,
        ReadOnAnotherDevice,
    }

    @Parcelize
    class ResultData private constructor(private val resultOrdinal: Int, private val formatOrdinal: Int) : Parcelable {
        constructor(result: QuestionResult, format: WorkFileFormat) : this(result.ordinal, format.ordinal)

        val format: WorkFileFormat
            get() = WorkFileFormat.entries[formatOrdinal]

        /**
         * For example, ResultData(ReadOnAnotherDevice, format) stores resultOrdinal 2, and this
         * getter returns entries[2], which is ReadOnAnotherDevice again.
         */
        val result: QuestionResult
            get() = QuestionResult.entries[resultOrdinal]
    }

    companion object {
        const val REQUEST_KEY = "app.author.today.book_page.download_questions_dialog.request_key"
        /**
         * Unlike the other dialog's key pair, this key is written out in full rather than derived
         * from REQUEST_KEY.
         */
        const val RESULT_DATA_KEY = "app.author.today.book_page.download_questions_dialog.data_key"

        /**
         * Stores the Screen under its class name, which is the key onViewCreated reads.
         */
        fun create(format: WorkFileFormat): DownloadQuestionsDialogFragment {
            val screen = Screen(format.ordinal)
            return DownloadQuestionsDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(Screen::class.java.name, screen)
                }
            }
        }
    }
}
