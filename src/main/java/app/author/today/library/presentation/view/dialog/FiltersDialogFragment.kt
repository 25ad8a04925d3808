/*
 * Shows a dialog listing the library's current filter values and reports which filter row the user
 * tapped to the parent through the fragment result API. The values travel as a parcelable Screen
 * stored in the arguments under the Screen class name, put there by create or setFilters and read
 * back by bindScreen to fill the rows. onViewCreated binds the values, wires the row listeners,
 * then plays the appear animation. A row tap posts a ResultData bundle but does not dismiss the
 * dialog; the root click does.
 */
package app.author.today.library.presentation.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import app.author.today.core.base_components.BaseDialogFragment
import app.author.today.core.extensions.BundleBuilder
import app.author.today.core.extensions.runAnimation
import app.author.today.library.databinding.DialogFiltersBinding
import app.author.today.library.domain.entity.Filter
import app.author.today.library.presentation.contract.Library.FormViewModel
import app.author.today.library.presentation.contract.Library.MarkViewModel
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import app.author.today.widgets.app.author.today.widgets.emoji.EmojiView
import app.author.today.widgets.app.author.today.widgets.emoji.createEmoji
import by.kirich1409.viewbindingdelegate.viewBinding
import io.github.aakira.napier.Napier
import kotlinx.parcelize.Parcelize

class FiltersDialogFragment : BaseDialogFragment() {

    /**
     * Returned by getScreenName, while eventName below is returned by getCategory.
     */
    private val screenName = "filters_dialog"
    private val eventName = "filter"

    override val humanReadableScreenName: String by lazy {
        getString(app.author.today.library.R.string.filters_screen_name)
    }

    /**
     * The inflated root is returned from onCreateView, so every later binding access works on the
     * view the dialog shows.
     */
    private val filtersDialogFragmentBinding by viewBinding<FiltersDialogFragment, DialogFiltersBinding> {
        DialogFiltersBinding.inflate(it.layoutInflater)
    }

    companion object {

        /**
         * Carries the mark's code, id and name into the emoji shown beside the mark row.
         */
        private fun markToEmoji(mark: MarkViewModel): EmojiView.Emoji {
            return createEmoji(
                code = mark.code,
                id = mark.id,
                title = mark.name
            )
        }

        /**
         * args.javaClass.name equals Screen::class.java.name, the same key that bindScreen and
         * setFilters use, so all three agree on where the Screen lives.
         */
        fun create(
            genreTitle: String,
            form: FormViewModel,
            format: String,
            workFinishedStatusTitle: String,
            mark: MarkViewModel?,
            marksAvailable: Boolean,
            isDefaultPopUpFilters: Boolean
        ) = FiltersDialogFragment().apply {
            val args = Screen(
                genreTitle = genreTitle,
                form = form,
                format = format,
                workFinishedStatusTitle = workFinishedStatusTitle,
                mark = mark,
                marksAvailable = marksAvailable,
                isDefaultPopUpFilters = isDefaultPopUpFilters
            )

            arguments = Bundle().apply {
                putParcelable(args.javaClass.name, args)
            }
        }
    }

    @Parcelize
    class Screen(
        val genreTitle: String,
        val form: FormViewModel,
        val format: String,
        val workFinishedStatusTitle: String,
        val mark: MarkViewModel?,
        val marksAvailable: Boolean,
        val isDefaultPopUpFilters: Boolean
    ) : AuthorTodaySimpleDialogFragmentScreen()

    @Parcelize
    class ResultData(val filter: Filter?) : Parcelable {
        companion object
    }

    private fun setFilterClickListener(view: View, filter: Filter?) {

        view.setOnClick { v ->
            onFilterClick(filter, v)
        }
    }

    private fun onFilterClick(filter: Filter?, view: View) {

        // The parent's listener must read the bundle under this exact key, and register for the
        // request key below.
        val resultData = BundleBuilder().apply {
            parcelable("app.author.today.reader.filters_result", ResultData(filter))
        }.bundle

        setFragmentResult("app.author.today.library.filters_dialog_request", resultData)
    }

    private fun bindScreen() {

        val screenKey = Screen::class.java.name
        // requireArguments throws if no arguments were set, and requireNotNull throws with the key
        // in its message if the Screen is missing; the cast assumes the stored object is a Screen.
        val screen = requireNotNull(
            requireArguments().getParcelable<AuthorTodaySimpleDialogFragmentScreen>(screenKey)
        ) { "Fragment Screen ($screenKey) is null" } as Screen

        filtersDialogFragmentBinding.apply {

            // seventhTextView is the only row that sends a null filter, and it is hidden when the
            // default pop-up filters are in use.
            seventhTextView.isVisible = !screen.isDefaultPopUpFilters
            // When marks are unavailable the whole marks row is hidden, so Filter.Marks cannot be
            // sent.
            fourthLinearLayout.isVisible = screen.marksAvailable

            // With a mark, the emoji is shown, set and redrawn; without one, it is hidden.
            screen.mark?.let {
                emojiView.isVisible = true
                emojiView.setEmoji(markToEmoji(it))
                emojiView.refreshEmoji()
            } ?: kotlin.run { emojiView.isVisible = false }

            // With no mark, the label falls back to the no_mark string.
            fifthTextView.text = screen.mark?.name ?: getString(app.author.today.library.R.string.no_mark)
            secondTextView.text = screen.genreTitle
            firstTextView.text = screen.form.name
            sixthTextView.text = screen.format
            thirdTextView.text = screen.workFinishedStatusTitle
        }
    }

    private fun setupViews() {

        with(filtersDialogFragmentBinding) {

            // Tapping outside the rows closes the dialog; the close string is passed along with
            // the click handler.
            root.setOnClick(app.author.today.library.R.string.close) {
                dismissOnClick()
            }
            // Row-to-filter mapping: first row Forms, second Genres, third FinishedWorkStatuses,
            // fourth Marks, fifth Formats.
            setFilterClickListener(seventhTextView, null)
            setFilterClickListener(firstLinearLayout, Filter.Forms)
            setFilterClickListener(secondLinearLayout, Filter.Genres)
            setFilterClickListener(thirdLinearLayout, Filter.FinishedWorkStatuses)
            setFilterClickListener(fourthLinearLayout, Filter.Marks)
            setFilterClickListener(fifthLinearLayout, Filter.Formats)
        }
    }

    private fun dismissOnClick() {
        dismiss()
    }

    private fun animateIn() {

        filtersDialogFragmentBinding.root.runAnimation(app.author.today.library.R.anim.dialog_appear)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return Dialog(requireContext(), app.author.today.library.R.style.FiltersDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return filtersDialogFragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Values are bound before the listeners are wired and the animation runs, so the dialog
        // appears already filled.
        bindScreen()
        setupViews()
        animateIn()
    }

    fun setFilters(
        form: FormViewModel,
        format: String,
        genreTitle: String,
        workFinishedStatusTitle: String,
        workMarkEntity: MarkViewModel?,
        marksAvailable: Boolean,
        isDefaultPopUpFilters: Boolean
    ) {

        // Lets a caller refresh a dialog that is already open with new values.
        val args = Screen(
            genreTitle = genreTitle,
            form = form,
            format = format,
            workFinishedStatusTitle = workFinishedStatusTitle,
            mark = workMarkEntity,
            marksAvailable = marksAvailable,
            isDefaultPopUpFilters = isDefaultPopUpFilters
        )

        // Arguments can't be replaced after the state is saved; the views are rebound anyway
        if (isStateSaved) {
            Napier.d("dialog ($args) is not updated")
        } else {
            arguments = Bundle().apply {
                putParcelable(Screen::class.java.name, args)
            }
        }

        // If the state was saved, the arguments still hold the earlier Screen, so this redraws the
        // previous values rather than the new ones.
        bindScreen()
    }

    override fun getScreenName(): String {
        return screenName
    }

    override fun getCategory(): String {
        return eventName
    }
}
