package app.author.today.search_impl.presentation.view.dialog

import android.app.Dialog
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult

import app.author.today.core.base_components.BaseActivity
import app.author.today.core.base_components.mvp.MvpBaseDialogFragment
import app.author.today.core.extensions.BundleBuilder
import app.author.today.core.extensions.animateShow
import app.author.today.core.extensions.scope
import app.author.today.core.extensions.setCommonAttr
import app.author.today.core.extensions.setMargins
import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import app.author.today.search_api.presentation.contract.GenreSelection
import app.author.today.search_impl.R
import app.author.today.search_impl.databinding.DialogGenreSelectionBinding

import by.kirich1409.viewbindingdelegate.viewBinding

import kotlinx.parcelize.Parcelize

import moxy.ktx.moxyPresenter

class GenreSelectionDialog : MvpBaseDialogFragment(), GenreSelection.View {

    override val screenName: String = "genre_selection_dialog"
    override val category: String = "sort"
    override val shouldAdjustLayout: Boolean
        get() = true

    override val humanReadableScreenName: String by lazy {
        getString(R.string.genre_selection_screen_name)
    }

    private val presenter: GenreSelection.Presenter by moxyPresenter {
        //Use koin scope
        scope.get<GenreSelection.Presenter>()
    }

    @Parcelize
    class Screen(
        val currentSelectId: Int
    ) : AuthorTodaySimpleDialogFragmentScreen()

    @Parcelize
    class ResultData(val selectedGenreId: Int) : Parcelable {
        companion object
    }

    companion object {

        fun newInstance(currentSelectId: Int): GenreSelectionDialog {
            val screen = Screen(currentSelectId)
            // Created by reflection; the arguments bundle carries the current selection.
            val fragment = GenreSelectionDialog::class.java.newInstance()
            //Screen is passed to the fragment as its arguments
            val bundle = Bundle()
            // The key is the Screen class name, which is the same key OnDisplay uses to read it
            // back.
            bundle.putParcelable(screen.javaClass.name, screen)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val genreButtons = mutableListOf<RadioButton>()

    //List of genres and subgenres
    private var allGenres = mutableListOf<CommonGenreItem>()

    //ViewBinding prop
    private val dialogFragmentBinding by viewBinding { DialogGenreSelectionBinding.inflate(layoutInflater) }

    override fun onState(state: GenreSelection.State): Unit = with(dialogFragmentBinding) {
        when (state) {
            //Handle OnLoading state
            GenreSelection.State.OnLoading -> {
                // Hidden until genres arrive; onViewCreated starts it hidden too, so the first
                // OnDisplay animates it in.
                scrollView.visibility = View.GONE
            }
            //Handle OnDisplay state
            is GenreSelection.State.OnDisplay -> {
                //Получаем экрана
                val screenArgs = requireNotNull(
                    requireArguments().getParcelable<AuthorTodaySimpleDialogFragmentScreen>(Screen::class.java.name)
                ) {
                    "Fragment Screen (${Screen::class.java.name}) is null"
                } as Screen

                //Getting current selection
                val currentSelectId = screenArgs.currentSelectId

                //We create list of genres for quickly finding by id
                allGenres.clear()
                genreButtons.clear()
                radioGroup.setOnCheckedChangeListener(null)
                radioGroup.removeAllViews()
                state.genres.forEach {
                    // allGenres keeps both levels flat so sendResult can match any checked id,
                    // whether genre or subgenre, with a single search.
                    allGenres.add(it)
                    allGenres.addAll(it.subgenres)
                }

                //Filling list of book common genres
                populateGenres(state.genres, currentSelectId)

                // Both the listener and onStop send the result, so a selection produces two
                // results with the same id.
                radioGroup.setOnCheckedChangeListener { _, _ ->
                    sendResult()
                    dismiss()
                }

                // The show animation runs only on the first display, so later OnDisplay states do
                // not replay it.
                if (!scrollView.isVisible) {
                    scrollView.animateShow(R.anim.genres_show) {
                        scrollView.visibility = View.VISIBLE
                    }
                    scrollView.visibility = View.VISIBLE
                }
            }
            //Handle OnError state
            is GenreSelection.State.OnError -> {
                (activity as? BaseActivity)?.messageManager?.showInfoMessage(message = state.message, isError = true)
            }
        }
    }

    private fun addGenreButton(id: Int, title: String, isSubgenre: Boolean) {
        //Creating new button
        val radioButton = RadioButton(requireContext())
        // The tag stores the genre id; sendResult, checkGenreButton and scrollToGenreButton all
        // read ids from here, not from view ids.
        radioButton.tag = id
        radioButton.text = title
        radioButton.layoutParams = RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.MATCH_PARENT,
            RadioGroup.LayoutParams.WRAP_CONTENT,
            1f
        )

        //Set common attr for radio button
        radioButton.setCommonAttr(R.attr.genreRadioButtonAttr)

        //After we adding radio button to the list
        genreButtons.add(radioButton)

        //And to viewgroup
        dialogFragmentBinding.radioGroup.addView(radioButton)

        //Subgenres are indented, genres are bold
        if (isSubgenre) {
            // Subgenres get a left indent of 20 to show their nesting under the bold genre above.
            radioButton.setMargins(20f, 0f, 0f, 4f)
        } else {
            radioButton.setTypeface(null, Typeface.BOLD)
            radioButton.setMargins(0f, 0f, 0f, 4f)
        }
    }

    private fun sendResult() {
        val builder = BundleBuilder()
        //Determine id of checked button (It can return null)
        val checkedRadio = view?.findViewById<RadioButton>(dialogFragmentBinding.radioGroup.checkedRadioButtonId)
        //If checked radio button is null, we will return default result (all)
        val checkedButtonId = (checkedRadio?.tag as? Int) ?: 0

        //Try find selected genre in all genres list
        val selectedSubgenre = try {
            // A checked id missing from allGenres (including 0 when nothing is checked) falls back
            // to CommonGenreItem.all, so a result is always produced.
            allGenres.first { it.id == checkedButtonId }
        } catch (e: NoSuchElementException) {
            //If genre not found in all genres we will use default genre item (all)
            CommonGenreItem.getAll()
        }
        builder.parcelable("app.author.today.search_impl.presentation.view.dialog.result", ResultData(selectedSubgenre.id))

        //Send result back to requester
        setFragmentResult(
            "app.author.today.search_impl.presentation.view.dialog.REQUEST_KEY_GENRE_SELECTION_DIALOG",
            builder.bundle
        )
    }

    private fun checkGenreButton(currentSelectGenreId: Int) {
        //We should find button with currentSelectGenreId and check it
        genreButtons.forEach { button ->
            val currentButtonGenreId = (button.tag as? Int) ?: 0
            // The "all" button is tagged CommonGenreItem.all.id, and an untagged button counts as
            // 0, so matching works for the "all" entry as long as its id is the one passed in.
            if (currentButtonGenreId == currentSelectGenreId) {
                //Check current button
                button.isChecked = true
                //Jump transitions for drawables
                button.jumpDrawablesToCurrentState()
            }
        }
    }

    private fun populateGenres(genres: List<GenreItem>, currentSelectGenreId: Int) {
        val allItem = CommonGenreItem.getAll()
        // The "all" entry always comes first and is styled as a top-level genre.
        addGenreButton(allItem.id, allItem.name, false)
        genres.forEach { genre ->
            addGenreButton(genre.id, genre.name, false)
            genre.subgenres.forEach { subgenre ->
                addGenreButton(subgenre.id, subgenre.name, true)
            }
        }

        //Set checked current selected checkbox
        checkGenreButton(currentSelectGenreId)

        val binding = dialogFragmentBinding
        // Posted so the lookup runs after layout; before that, measuredHeight and the offset
        // coordinates are still zero.
        binding.root.post {
            //Scroll to current genre button
            scrollToGenreButton(binding, currentSelectGenreId)
        }
    }

    private fun scrollToGenreButton(binding: DialogGenreSelectionBinding, currentSelectGenreId: Int) = with(binding) {
        //Find radio button with current genre tag
        val currentGenreButton = radioGroup.findViewWithTag<RadioButton?>(currentSelectGenreId)

        if (currentGenreButton != null) {
            val coordinates = Rect()
            //Get coordinates currentGenreButton into scrollView
            scrollView.offsetDescendantRectToMyCoords(currentGenreButton, coordinates)

            // Scrolls only when the button's bottom edge lies below the visible window, e.g. top
            // 900 + height 48 > scrollY 0 + height 600; buttons already in view leave the position
            // unchanged.
            val isOverBottom =
                (coordinates.top + currentGenreButton.measuredHeight) > (scrollView.scrollY + scrollView.measuredHeight)

            //If Y-coordinate showing over scrollView we will scroll to them
            if (isOverBottom) {
                // Places the button's top at the top of the viewport rather than just bringing its
                // bottom into view.
                scrollView.scrollTo(0, coordinates.top)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.GenreSelectionDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return dialogFragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogFragmentBinding.scrollView.visibility = View.GONE
    }

    /**
     * The result is sent again on every stop, so the requester receives the current checked genre
     * even when the dialog is closed without a new pick; after a pick it is sent twice, from the
     * listener and from here.
     */
    override fun onStop() {
        super.onStop()
        //On stop we should send result to requester
        sendResult()
    }

    override fun getScreenTitle(): String = humanReadableScreenName
}
