/*
 * Shows a dialog that lists genres with their subgenres as checkboxes, lets the user mark the ones
 * to ignore, and returns the checked ids as a fragment result. A Moxy presenter pushes states into
 * onState. OnDisplay stores the genre tree, rebuilds the checkboxes with the ids passed to
 * newInstance pre-checked, wires the buttons and reveals the list. Checkbox listeners keep the
 * tree consistent: checking a genre checks its subgenres, and unchecking a subgenre unchecks its
 * parent. The genres and genreCheckBoxes fields are shared state read by those listeners, so
 * genres must be assigned before populateGenres runs.
 */
package app.author.today.search_impl.presentation.view.dialog

import android.app.Dialog
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.setFragmentResult
import app.author.today.core.base_components.BaseActivity
import app.author.today.core.base_components.mvp.MvpBaseDialogFragment
import app.author.today.core.extensions.animateIn
import app.author.today.core.extensions.bundle
import app.author.today.core.extensions.koin
import app.author.today.core.extensions.setButtonTintAttr
import app.author.today.core.extensions.setPaddingDp
import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import app.author.today.search_api.presentation.contract.GenreSelection
import app.author.today.search_impl.R
import app.author.today.search_impl.databinding.DialogGenreSelectionIgnoreBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize
import moxy.ktx.MoxyKtxDelegate

class GenreIgnoreSelectionDialog :
    MvpBaseDialogFragment(),
    GenreSelection.View {
    companion object {
        /**
         * Stores the ids in a Screen parcelable keyed by its class name. onState reads it back
         * with the same key and throws when it is absent, so a dialog created without this factory
         * fails on its first OnDisplay.
         */
        fun newInstance(currentIgnoredGenreIds: List<Int>): GenreIgnoreSelectionDialog =
            GenreIgnoreSelectionDialog().apply {
                val screen = Screen(currentIgnoredGenreIds)
                arguments = Bundle().apply { putParcelable(screen.javaClass.name, screen) }
            }
    }

    override val screenName: String = "genre_ignore_selection_dialog"

    override val category: String = "sort"

    /**
     * Lazy, so the string lookup happens on first access, when the fragment has a context.
     */
    override val humanReadableScreenName: String by lazy { getString(R.string.analytics_title_genre_ignore_selection_dialog_screen) }

    @Parcelize
    class Screen(val currentIgnoredGenreIds: List<Int>) : AuthorTodaySimpleDialogFragmentScreen()

    /**
     * Payload returned to the caller, holding the ids that were checked when the confirm button
     * was pressed.
     */
    @Parcelize
    class ResultData(
        val currentIgnoredGenreIds: List<Int>,
    ) : Parcelable {
        companion object
    }

    /**
     * The presenter instance comes from Koin and is registered with Moxy under the presenter
     * interface name plus a suffix.
     */
    private val presenterDelegate =
        MoxyKtxDelegate(
            mvpDelegate,
            GenreSelection.Presenter::class.java.name + ".presenter",
            {
                koin().get<GenreSelection.Presenter>()
            },
        )

    /**
     * Checkboxes in on-screen order; each tag holds a genre or subgenre id. populateGenres empties
     * and refills this list.
     */
    private val genreCheckBoxes = mutableListOf<CheckBox>()
    /**
     * Latest genre tree from OnDisplay; the listeners use it to map a subgenre to its parent and a
     * genre to its subgenres.
     */
    private var genres: List<GenreItem> = emptyList()

    private val fragmentBindingDelegate =
        viewBinding<GenreIgnoreSelectionDialog, DialogGenreSelectionIgnoreBinding> {
            DialogGenreSelectionIgnoreBinding.inflate(layoutInflater)
        }
    private val fragmentBinding by fragmentBindingDelegate

    /**
     * Appends to the list and to the layout in call order, so list order matches screen order.
     * Styling runs last because it installs the check listener.
     */
    private fun addGenreCheckBox(
        id: Int,
        title: String,
        isSubgenre: Boolean,
    ) {
        val checkBox =
            CheckBox(requireContext()).apply {
                tag = id
                text = title
                setButtonTintAttr(R.attr.primary)
            }
        genreCheckBoxes.add(checkBox)
        fragmentBinding.firstLayout.addView(checkBox)

        checkBox.styleCheckBox(isSubgenre)
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }

    /**
     * Falls back to 0 when the tag is missing or not an Int.
     */
    private fun View.getGenreId(): Int = tag as? Int ?: 0

    private fun getSelectedGenreIds(): List<Int> = genreCheckBoxes.filter { it.isChecked }.map { it.getGenreId() }

    private fun clearSelection() {
        genreCheckBoxes.forEach { it.isChecked = false }
    }

    /**
     * Searches every genre for the subgenre and unchecks the checkbox whose id equals the
     * subgenre's parentId. The genre listener reacts only to checking, so this does not cascade.
     */
    private fun uncheckGenresOfSubgenre(subgenreId: Int) {
        genres.forEach { genre ->
            genre.subgenres.find { it.id == subgenreId }?.let { subgenre ->
                genreCheckBoxes.forEach { parentCheckBox ->
                    if (parentCheckBox.getGenreId() == subgenre.parentId) {
                        parentCheckBox.isChecked = false
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the id is not a top-level genre. Checking subgenres fires their listeners,
     * but those act only on uncheck, so no loop occurs.
     */
    private fun checkSubgenresOfGenre(genreId: Int) {
        val genre = genres.find { it.id == genreId } ?: return
        genre.subgenres.forEach { subgenre ->
            val subgenreCheckBox = genreCheckBoxes.find { it.getGenreId() == subgenre.id }
            subgenreCheckBox?.isChecked = true
        }
    }

    /**
     * A parent is added before its subgenres. Example: genre 1 with subgenres 2 and 3, and ignored
     * ids [3, 1]: firstSelected becomes 1 because 1 is visited first. When restoreChecked checks
     * genre 1, its listener also checks 2, even though 2 was not in the list.
     */
    private fun populateGenres(
        genres: List<GenreItem>,
        currentIgnoredGenreIds: List<Int>,
    ) {
        var firstSelected: Int? = null
        genreCheckBoxes.forEach { fragmentBinding.firstLayout.removeView(it) }
        genreCheckBoxes.clear()
        genres.forEach { genre ->
            addGenreCheckBox(genre.id, genre.name, false)
            if (currentIgnoredGenreIds.contains(genre.id) && firstSelected == null) {
                firstSelected = genre.id
            }

            genre.subgenres.forEach { subgenre ->
                if (currentIgnoredGenreIds.contains(subgenre.id) && firstSelected == null) {
                    firstSelected = subgenre.id
                }
                addGenreCheckBox(subgenre.id, subgenre.name, true)
            }
        }
        restoreChecked(currentIgnoredGenreIds)

        // Scrolls down to the first ignored genre if it lies below the visible area.
        firstSelected?.let { firstSelected ->
            with(fragmentBinding) {
                // Posting defers the work until after layout, so positions and measured heights
                // are set.
                root.post {
                    val checkBoxView = firstLayout.findViewWithTag<CheckBox>(firstSelected) ?: return@post
                    val firstRect = Rect()
                    // Maps the checkbox's empty rect into firstLayout coordinates, so top is its
                    // offset within the scrolled content.
                    firstLayout.offsetDescendantRectToMyCoords(checkBoxView, firstRect)
                    // Scrolls only when the box's bottom reaches the viewport's bottom. Example:
                    // top 900, height 48, scrollY 0, viewport 800: 948 >= 800, so the view scrolls
                    // to 900.
                    if (firstRect.top + checkBoxView.measuredHeight >= scrollView.scrollY + scrollView.measuredHeight) {
                        scrollView.scrollTo(0, firstRect.top)
                    }
                }
            }
        }
    }

    private fun setupButtons() {
        fragmentBinding.secondButton.setOnClick {
            val result =
                bundle {
                    // If collecting the ids throws, an empty list is sent instead.
                    try {
                        "app.author.today.search_impl.presentation.view.dialog.GENRE_SELECTION_IGNORE_DIALOG_RESULT"(
                            ResultData(getSelectedGenreIds()),
                        )
                    } catch (error: Throwable) {
                        "app.author.today.search_impl.presentation.view.dialog.GENRE_SELECTION_IGNORE_DIALOG_RESULT"(
                            ResultData(emptyList()),
                        )
                    }
                }

            // The caller must listen on this same request key to receive ResultData.
            setFragmentResult(
                "app.author.today.search_impl.presentation.view.dialog.REQUEST_KEY_GENRE_SELECTION_IGNORE_DIALOG",
                result,
            )
            dismiss()
        }

        fragmentBinding.firstButton.setOnClick {
            // Each unchecked subgenre fires uncheckGenresOfSubgenre, which only unchecks parents
            // that are being cleared anyway.
            clearSelection()
        }
    }

    private fun CheckBox.styleCheckBox(isSubgenre: Boolean) {
        when {
            isSubgenre -> styleSubgenreCheckBox()
            else -> styleGenreCheckBox()
        }
    }

    /**
     * Bold with no indent; the listener reacts only when the box becomes checked.
     */
    private fun CheckBox.styleGenreCheckBox() {
        setTypeface(null, Typeface.BOLD)
        setPaddingDp(0f, 0f, 0f, 4f)
        setOnCheckedChangeListener { genreCheckBox, isChecked ->
            if (isChecked) {
                checkSubgenresOfGenre(genreCheckBox.getGenreId())
            }
        }
    }

    private fun CheckBox.styleSubgenreCheckBox() {
        // A 20dp left indent sets subgenres apart from their parent genre.
        setPaddingDp(20f, 0f, 0f, 4f)
        setOnCheckedChangeListener { subgenreCheckBox, isChecked ->
            if (!isChecked) {
                uncheckGenresOfSubgenre(subgenreCheckBox.getGenreId())
            }
        }
    }

    /**
     * jumpDrawablesToCurrentState skips the check animation, so restored boxes appear checked at
     * once.
     */
    private fun restoreChecked(currentIgnoredGenreIds: List<Int>) {
        genreCheckBoxes.forEach { checkBox ->
            if (currentIgnoredGenreIds.contains(checkBox.getGenreId())) {
                checkBox.isChecked = true
                checkBox.jumpDrawablesToCurrentState()
            }
        }
    }

    override fun shouldAdjustLayout(): Boolean = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(
            requireContext(),
            R.style.Theme_Animation,
        )

    /**
     * The binding is inflated on first access from the fragment's layoutInflater.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = fragmentBinding.root

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The list stays hidden until the first OnDisplay arrives.
        fragmentBinding.scrollView.visibility = View.GONE
    }

    override fun onState(state: GenreSelection.State) {
        when (state) {
            is GenreSelection.State.OnDisplay -> {
                genres = state.genres
                val screen: Screen =
                    requireArguments().getParcelable<Screen>(
                        Screen::class.java.name,
                    ) ?: throw IllegalArgumentException("Fragment Screen (${Screen::class.java.name}) is null")
                populateGenres(
                    state.genres,
                    screen.currentIgnoredGenreIds,
                )
                setupButtons()

                fragmentBinding.scrollView.run {
                    // Animates only when the list is not already visible, so a repeated OnDisplay
                    // does not replay the animation. Visibility is also set right away, not only
                    // in the animation callback.
                    if (visibility != View.VISIBLE) {
                        animateIn(R.anim.appearance) {
                            visibility = View.VISIBLE
                        }
                        visibility = View.VISIBLE
                    }
                }
            }
            is GenreSelection.State.OnError -> {
                (activity as? BaseActivity)?.messageManager?.showInfoMessage(message = state.message, isError = true)
            }
            // Hiding the list here means the next OnDisplay animates it in again.
            GenreSelection.State.OnLoading -> {
                fragmentBinding.scrollView.visibility = View.GONE
            }
        }
    }
}
