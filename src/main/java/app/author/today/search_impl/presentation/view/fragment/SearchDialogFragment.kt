/*
 * Shows a bottom-sheet search form whose filter buttons and query field are driven by a Moxy
 * presenter that implements Search.Presenter. When the presenter is created, it reads the Screen
 * argument and starts runSearch. It then pushes Search.State values into onState, which copies the
 * request model onto button labels and toggles visibility. Button clicks go to the presenter,
 * which calls back the open*Dialog methods. Those child dialogs send results to the
 * fragment-result listeners registered in onViewCreated, which pass them back to the presenter.
 * The emptySearchError flag and the resetDialog reference are state shared across several
 * handlers.
 */
package app.author.today.search_impl.presentation.view.fragment

import app.author.today.core.base_components.BaseActivity
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.setFragmentResultListener
import app.author.today.core.extensions.koinScope
import app.author.today.core_shared_entities.entity.enums.EnumEntityWithValueAndMobileTitle
import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.FilterType
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.main_api.base.BaseDialogFragmentWithToolbarController
import app.author.today.main_api.presentation.toolbar.Toolbar
import app.author.today.search_api.presentation.contract.Search
import app.author.today.search_api.presentation.contract.Search.DialogsKeys
import app.author.today.search_api.presentation.screen.SearchScreen
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import app.author.today.search_catalogue_impl.searchCatalogueModule
import app.author.today.search_impl.R
import app.author.today.search_impl.databinding.FragmentSearchBinding
import app.author.today.search_impl.presentation.view.dialog.GenreIgnoreSelectionDialog
import app.author.today.search_impl.presentation.view.dialog.GenreSelectionDialog
import app.author.today.search_impl.presentation.view.dialog.MultiRadioFilterTypeDialog
import app.author.today.search_impl.presentation.view.dialog.MultiRadioLoadedEnumsDialog
import app.author.today.search_impl.searchModule
import app.author.today.widgets.layout.ErrorState
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.inject
import org.koin.core.module.Module

/**
 * Implements Search.View, so its public overrides are the presenter's only way to change this UI.
 * Each open*Dialog override checks a fragment tag first, so repeated presenter calls do not stack
 * duplicate dialogs.
 */
class SearchDialogFragment : BaseDialogFragmentWithToolbarController(),
    Search.View {

    override val screenName = "search"
    /**
     * Returned by category; it holds the same text as screenName but is a separate property.
     */
    private val analyticsScreenName = "search"

    override val humanReadableScreenName: String by lazy {
        getString(R.string.search_screen_name)
    }

    /**
     * The apply block runs only when the factory builds a new presenter, so runSearch starts once
     * per presenter instance. If the Screen argument is missing, creation fails with
     * IllegalArgumentException.
     */
    private val presenter by moxyPresenter {
        koinScope().get<Search.Presenter>().apply {
            val screen = requireArguments().getParcelable<Screen>(Screen::class.java.name)
                ?: throw IllegalArgumentException("Fragment Screen (${Screen::class.java.name}) is null")

            runSearch(screen.searchMode, screen.searchRequest)
        }
    }

    private val errorStateFactory: ErrorState.Factory by inject()

    override fun getDependencies(): List<Module> = modules

    /**
     * A plain property set at construction, so getDependencies returns this same list instance on
     * every call.
     */
    private val modules = listOf(searchModule, searchCatalogueModule)

    /**
     * Inflated from the fragment's own layoutInflater rather than the container; onCreateView
     * hands back its root.
     */
    private val searchFragmentBinding by viewBinding { FragmentSearchBinding.inflate(layoutInflater) }

    /**
     * Holds the reset confirmation while it is open, so showResetConfirmDialog can skip building a
     * second one. Each button, the dismiss callback and onDestroyView set it back to null.
     */
    private var resetDialog: AlertDialog? = null

    /**
     * onSheetShown casts the shown dialog to BottomSheetDialog, so the type returned here must
     * stay a BottomSheetDialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(
            requireContext(),
            R.style.ThemeOverlay_Search_BottomSheetDialog
        )
    }

    override val category: String get() = analyticsScreenName

    override fun getDefaultToolbarVariant(): Toolbar.ToolbarVariants {
        return Toolbar.ToolbarVariants.Default(
            hideToolbar = false,
            dynamicContentChangeToolbar = false,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return searchFragmentBinding.root
    }

    override fun onDestroyView() {
        // Drops the dialog reference so a recreated view builds a fresh confirmation instead of
        // testing a stale one.
        resetDialog = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set here rather than in onCreateDialog's caller because requireDialog needs the dialog
        // created earlier. It fires on each show and expands the sheet.
        requireDialog().setOnShowListener { dialog ->
            onSheetShown(dialog)
        }

        // Cancelling the sheet is routed through this class's dismiss override, so the presenter
        // still receives onToggleAdditionalMenu(true).
        requireDialog().setOnCancelTracked {
            dismiss()
        }
        bindListeners()
        registerDialogResultListeners()
    }

    // Dialogs restored after recreation deliver their results to these listeners.
    private fun registerDialogResultListeners() {
        // Two dialog types share this request key, so the result is dispatched on its runtime
        // type. Any other parcelable, or a missing one, matches no branch and is ignored.
        setFragmentResultListener("app.author.today.search_impl.presentation.view.widget.multi_radio_dialog.REQUEST_KEY_MULTI_RADIO_DIALOG") { _, bundle ->
            when (val resultData = bundle.getParcelable<Parcelable>("app.author.today.search.query_result")) {
                is MultiRadioFilterTypeDialog.ResultData ->
                    presenter.onFilterItemSelected(resultData.filterType, resultData.currentItemId)
                is MultiRadioLoadedEnumsDialog.ResultData -> {
                    val selectedValue = resultData.value
                    // A blank selected value is dropped, and the presenter is not told about it.
                    if (!selectedValue.isNullOrBlank()) {
                        presenter.onDialogResult(resultData.key, selectedValue)
                    }
                }
            }
        }
        setFragmentResultListener("app.author.today.search_impl.presentation.view.dialog.REQUEST_KEY_GENRE_SELECTION_DIALOG") { _, bundle ->
            val resultData = bundle.getParcelable<GenreSelectionDialog.ResultData>("app.author.today.search_impl.presentation.view.dialog.result")
            // A bundle without the result parcelable gives null and is skipped.
            if (resultData != null) {
                presenter.onGenreSelected(resultData.selectedGenreId)
            }
        }
        setFragmentResultListener("app.author.today.search_impl.presentation.view.dialog.REQUEST_KEY_GENRE_SELECTION_IGNORE_DIALOG") { _, bundle ->
            val resultData = bundle.getParcelable<GenreIgnoreSelectionDialog.ResultData>(
                "app.author.today.search_impl.presentation.view.dialog.GENRE_SELECTION_IGNORE_DIALOG_RESULT"
            )
            if (resultData != null) {
                presenter.onIgnoredGenresChanged(resultData.currentIgnoredGenreIds)
            }
        }
    }

    // Sets the peek height to the sheet's full height so it opens completely
    private fun onSheetShown(dialog: DialogInterface) {
        // Throws ClassCastException if onCreateDialog ever returns another dialog type.
        val d = dialog as BottomSheetDialog
        val bottomSheet = d.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
        val parentLayout = bottomSheet.parent as CoordinatorLayout
        val behaviour = BottomSheetBehavior.from(bottomSheet)
        // Example: a sheet 1200 px tall gets a peek height of 1200 px, so even the collapsed state
        // shows all of it.
        behaviour.peekHeight = bottomSheet.height
        // Asks the coordinator's parent to lay out again so the new peek height takes effect at
        // once.
        parentLayout.parent.requestLayout()
    }


    override fun onState(state: Search.State) {
        val contentFrameLayout = searchFragmentBinding.contentFrameLayout


        when (state) {
            is Search.State.OnDisplay -> {
                // Reads the Screen argument again on every OnDisplay and throws the same
                // IllegalArgumentException as the presenter factory if it is absent.
                val screen = requireArguments().getParcelable<Screen>(Screen::class.java.name)
                    ?: throw IllegalArgumentException("Fragment Screen (${Screen::class.java.name}) is null")

                // The text search group is visible only in SearchMode.SEARCH and gone in every
                // other mode.
                updateSearchGroupVisibility(screen.searchMode)
                bindSearchRequest(state.searchRequestModel)
                searchFragmentBinding.length.visibility = if (state.textLengthHidden) View.GONE else View.VISIBLE
                searchFragmentBinding.duration.visibility = if (state.durationHidden) View.GONE else View.VISIBLE
                // A locked series-order button is disabled and shows an explanation; when it is
                // unlocked, a null error text clears that message.
                searchFragmentBinding.seriesOrder.isEnabled = !state.seriesOrderLocked
                searchFragmentBinding.seriesOrder.errorText = if (state.seriesOrderLocked) getString(
                    R.string.series_order_unavailable) else null
                contentFrameLayout.showContent()
            }

            is Search.State.OnError -> {
                // Back goes through the activity's back dispatcher, and the retry button asks the
                // presenter to refresh.
                contentFrameLayout.showError(
                    errorStateFactory.createWithRetryButton(
                        message = state.message,
                        onBack = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                        firstButtonAction = { presenter.refresh() },
                        img = ErrorState.ErrorType.SearchError,
                    )
                )
            }

            Search.State.OnLoading -> {
                contentFrameLayout.showLoading()
            }
        }
    }

    private fun updateSearchGroupVisibility(searchMode: SearchMode) {
        val visibility = if (searchMode == SearchMode.SEARCH) View.VISIBLE else View.GONE
        searchFragmentBinding.searchGroup.visibility = visibility
    }

    private fun bindListeners() = with(searchFragmentBinding) {
        // Each dialog button only reports its DialogsKeys to the presenter, which decides what to
        // open through openLoadedEnumsQueryDialog or another callback.
        bindDialogButton(state, DialogsKeys.WorkState)
        bindDialogButton(form, DialogsKeys.WorkForm)
        bindDialogButton(workFormat, DialogsKeys.WorkFormat)
        bindDialogButton(series, DialogsKeys.SeriesState)
        bindDialogButton(seriesOrder, DialogsKeys.SeriesOrder)
        bindDialogButton(dnl, DialogsKeys.Download)
        bindDialogButton(access, DialogsKeys.Access)
        bindDialogButton(upd, DialogsKeys.Upd)
        bindDialogButton(pub, DialogsKeys.Pub)
        bindDialogButton(length, DialogsKeys.Length)
        bindDialogButton(duration, DialogsKeys.Duration)
        bindDialogButton(sorting, DialogsKeys.SortOrder)
        // The finished filter goes through FilterType, which leads to openFilterTypeQueryDialog
        // rather than the enum dialog.
        bindFilterButton(finished, FilterType.Finished)


        genreSelection.setOnClick {
            presenter.onGenreClicked()
        }
        genreIgnoreSelection.setOnClick {
            presenter.onGenreIgnoreClicked()
        }
        additionalFilters.setOnClick {
            presenter.onAdditionalMenuClicked()
        }

        textSearchInput.setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearchString()
            }
            // Returns true for every editor action, so the IME event is consumed even when it is
            // not the search action.
            true
        }

        buttonReset.setOnClick {
            showResetConfirmDialog()
        }
        // Searching with filters skips query validation: it notifies the presenter, hides the
        // keyboard and closes the sheet.
        buttonSearchWithFilters.setOnClick {
            presenter.onSearchClicked()
            hideKeyboard(buttonSearchWithFilters)
            dismiss()
        }

        buttonSearchWithString.setOnClick {
            // The keyboard is hidden even when validation fails; the sheet closes only inside
            // submitSearchString on success.
            submitSearchString()
            hideKeyboard(buttonSearchWithString)
        }

        textSearchInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // nothing
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // nothing
            }

            override fun afterTextChanged(input: Editable?) {
                // Revalidates on each edit. Until the first submit, emptySearchError is false, so
                // clearing the field while typing shows no error.
                checkSearchString(input.toString())
            }
        })
    }


    override fun setFinishedVisibility(show: Boolean) {
        searchFragmentBinding.finished.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun dismiss() {
        super.dismiss()
        // Every dismiss path in this class, including cancel and both search buttons, also tells
        // the presenter onToggleAdditionalMenu(true) after the sheet closes.
        presenter.onToggleAdditionalMenu(true)
    }

    override fun showMessage(message: String, isError: Boolean) {
        (activity as? BaseActivity)?.messageManager?.showInfoMessage(message = message, isError = isError)
    }

    override fun openFilterTypeQueryDialog(
        filterType: FilterType,
        currentItemId: Int,
    ) {
        // Both multi-radio dialog types use this one tag. While either is open, neither this
        // method nor openLoadedEnumsQueryDialog shows another.
        val foundDialog =
            parentFragmentManager.findFragmentByTag("app.author.today.search_impl.presentation.view.widget.multi_radio_dialog.TAG_MULTI_RADIO_DIALOG")
        if (foundDialog != null) return

        MultiRadioFilterTypeDialog
            .create(filterType, currentItemId)
            .show(parentFragmentManager, "app.author.today.search_impl.presentation.view.widget.multi_radio_dialog.TAG_MULTI_RADIO_DIALOG")
    }

    override fun openGenreSelectionDialog(currentSelectionId: Int) {
        val foundDialog = parentFragmentManager.findFragmentByTag("app.author.today.search_impl.presentation.view.dialog.GENRE_SELECTION_DIALOG")
        if (foundDialog != null) return

        GenreSelectionDialog
            .newInstance(currentSelectionId)
            .show(parentFragmentManager, "app.author.today.search_impl.presentation.view.dialog.GENRE_SELECTION_DIALOG")
    }

    override fun openGenreIgnoreSelectionDialog(
        currentIgnoredGenreIds: List<Int>,
    ) {
        val foundDialog = parentFragmentManager.findFragmentByTag(
            "app.author.today.search_impl.presentation.view.dialog.GENRE_SELECTION_IGNORE_DIALOG"
        )
        if (foundDialog != null) return

        GenreIgnoreSelectionDialog
            .newInstance(currentIgnoredGenreIds)
            .show(parentFragmentManager, "app.author.today.search_impl.presentation.view.dialog.GENRE_SELECTION_IGNORE_DIALOG")
    }

    override fun openLoadedEnumsQueryDialog(
        key: DialogsKeys,
        items: List<EnumEntityWithValueAndMobileTitle>,
        currentItem: EnumEntityWithValueAndMobileTitle,
    ) {
        val foundDialog =
            parentFragmentManager.findFragmentByTag("app.author.today.search_impl.presentation.view.widget.multi_radio_dialog.TAG_MULTI_RADIO_DIALOG")
        if (foundDialog != null) return

        // Values and titles are passed as parallel lists matched by index, and the current item is
        // identified by its value. Example: items (a,"A") and (b,"B") give values [a, b] and
        // titles ["A", "B"].
        val values = items.map { it.value }
        val mobileTitles = items.map { it.mobileTitle }
        val currentItemId = currentItem.value


        MultiRadioLoadedEnumsDialog
            .create(key, values, mobileTitles, currentItemId)
            .show(parentFragmentManager, "app.author.today.search_impl.presentation.view.widget.multi_radio_dialog.TAG_MULTI_RADIO_DIALOG")
    }

    override fun toggleAdditionalMenu(toOpen: Boolean) {
        with(searchFragmentBinding) {
            // Expands or collapses the extra filters and turns the arrow to match, always with
            // animation.
            expandableLayout.isExpanded = toOpen
        }
        updateArrow(toOpen, true)
    }

    /**
     * Shows an error only after a submit has armed emptySearchError and the text is empty. A
     * whitespace-only query such as "  " passes because only isEmpty is tested. The boolean result
     * lets submitSearchString decide whether to proceed.
     */
    private fun checkSearchString(searchString: String ): Boolean = with(searchFragmentBinding) {
        return if (emptySearchError && searchString.isEmpty()) {
            textInputLayout.error = getString(R.string.search_empty_query_error)
            buttonSearchWithString.isEnabled = false
            false
        } else {
            textInputLayout.error = ""
            buttonSearchWithString.isEnabled = true
            true
        }
    }

    /**
     * False until the first submit attempt; submitSearchString sets it to true and a confirmed
     * reset sets it back to false.
     */
    private var emptySearchError = false

    private fun submitSearchString() {
        // Armed before the check so that submitting an empty field shows the error at once.
        emptySearchError = true
        with(searchFragmentBinding) {

            if (checkSearchString(textSearchInput.text.toString())) {
                // The query is handed over before onFiltersClicked so that the search it triggers
                // uses the new text.
                presenter.onQueryChanged(textSearchInput.text.toString())
                presenter.onFiltersClicked()
                dismiss()
            }
        }
    }

    private fun bindSearchRequest(searchRequestModel: SearchRequestModel) = with(searchFragmentBinding) {
        // Each filter button shows the mobileTitle of the matching field in the request model.
        state.buttonAdditionalText = searchRequestModel.state.mobileTitle
        form.buttonAdditionalText = searchRequestModel.form.mobileTitle
        workFormat.buttonAdditionalText = searchRequestModel.format.mobileTitle
        series.buttonAdditionalText = searchRequestModel.series.mobileTitle
        seriesOrder.buttonAdditionalText = searchRequestModel.seriesOrder.mobileTitle
        dnl.buttonAdditionalText = searchRequestModel.dnl.mobileTitle
        access.buttonAdditionalText = searchRequestModel.access.mobileTitle
        upd.buttonAdditionalText = searchRequestModel.upd.mobileTitle
        pub.buttonAdditionalText = searchRequestModel.pub.mobileTitle
        length.buttonAdditionalText = searchRequestModel.length.mobileTitle
        duration.buttonAdditionalText = searchRequestModel.duration.mobileTitle
        // The finished flag has no title field of its own, so its label comes from a string
        // resource.
        finished.buttonAdditionalText = getString(searchRequestModel.hideFinished.nameResId)

        sorting.buttonAdditionalText = searchRequestModel.sorting.mobileTitle

        val query = searchRequestModel.queryString
        // setText fires the TextWatcher, so an empty query bound after a submit attempt also shows
        // the empty-query error.
        textSearchInput.setText(query)


        genreSelection.buttonAdditionalText = searchRequestModel.selectedGenre.name
        // The selected genre shows a single name, while ignored genres are joined into one label
        // with a count.
        updateIgnoredGenresText(searchRequestModel.ignoredGenres)
    }

    private fun updateIgnoredGenresText(ignoredGenres: List<CommonGenreItem>) {
        // Example: ignored names "Fantasy" and "Horror" give the text "Fantasy, Horror" and the
        // second part " (2)". An empty list shows the placeholder string and a blank count.
        if (ignoredGenres.isNotEmpty()) {
            val sb = StringBuilder(ignoredGenres.first().name)

            ignoredGenres.drop(1).forEach { item ->
                sb.append(", ${item.name}")
            }

            searchFragmentBinding.genreIgnoreSelection.buttonAdditionalText = sb.toString()
            searchFragmentBinding.genreIgnoreSelection.buttonAdditionalSecond = " (${ignoredGenres.size})"

        } else {
            searchFragmentBinding.genreIgnoreSelection.buttonAdditionalText = getString(R.string.ignored_genres_empty)
            searchFragmentBinding.genreIgnoreSelection.buttonAdditionalSecond = ""
        }
    }

    private fun hideKeyboard(view: View) {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun showResetConfirmDialog() {
        val view = searchFragmentBinding.buttonReset
        // The keyboard is hidden before the already-open check, so tapping reset always closes it.
        hideKeyboard(view)
        if (resetDialog?.isShowing == true) return

        val title = getString(R.string.reset_filters_title)
        // Only a confirmed reset clears emptySearchError, so the cleared query does not
        // immediately show the empty-query error.
        resetDialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(title)
            .setMessage(getString(R.string.reset_filters_message))
            .positiveButton(title, getString(R.string.reset_filters_confirm)) { _, _ ->
                emptySearchError = false
                resetDialog = null
                presenter.resetFilters()
            }
            .negativeButton(title, getString(R.string.reset_filters_cancel)) { _, _ ->
                resetDialog = null
            }
            .onDismiss(title) {
                resetDialog = null
            }
            .show()
    }

    private fun bindFilterButton(filterButton: View, filterType: FilterType) {
        // Clears focus from the button and the window when binding, so no filter button starts
        // focused.
        filterButton.clearFocus()
        requireActivity().window.decorView.clearFocus()
        filterButton.setOnClick {
            presenter.onFilterClicked(filterType)
        }
    }

    private fun bindDialogButton(filterButton: View, key: DialogsKeys) {
        filterButton.clearFocus()
        requireActivity().window.decorView.clearFocus()
        filterButton.setOnClick {
            presenter.onDialogOpened(key)
        }
    }

    private fun updateArrow(isOpened: Boolean, withAnimation: Boolean ) {
        if (isOpened) {
            // The arrow turns to -90 degrees when the menu is open and back to 0 when it is
            // closed.
            setArrowRotation(-90f, withAnimation)
        } else {
            setArrowRotation(0f, withAnimation)
        }
    }

    private fun setArrowRotation(degree: Float, withAnimation: Boolean) {
        if (withAnimation) {
            animateArrow(degree)
        } else {
            searchFragmentBinding.imageView.rotation = degree
        }
    }

    private fun animateArrow(degree: Float) {
        val currentRotation = searchFragmentBinding.imageView.rotation

        // Given a single target value, ObjectAnimator starts from the view's current rotation. A
        // reversal mid-animation therefore continues smoothly over the 200 ms duration.
        val arrowAnimator = ObjectAnimator.ofFloat(searchFragmentBinding.imageView, "rotation", degree)
        arrowAnimator.duration = 200
        arrowAnimator.start()
    }

    /**
     * The parcelable navigation target for this sheet. createFragment stores the Screen in the
     * arguments under its class name, which is the key read by both the presenter factory and
     * onState. shouldClearContainer is only passed on to SearchScreen.
     */
    @Parcelize
    class Screen(
        val searchMode: SearchMode,
        val searchRequest: SearchRequestSimpleModel?,
        val shouldClearContainer: Boolean,
    ) : SearchScreen(searchMode, searchRequest, shouldClearContainer) {
        override fun createFragment(factory: FragmentFactory) = SearchDialogFragment().apply {
            arguments = Bundle().also { args ->
                args.putParcelable(this@Screen.javaClass.name, this@Screen)
            }
        }
    }
}
