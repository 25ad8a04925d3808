/*
 * Shows a list of genres in a dialog and sends the genre the user picks back to the caller as a
 * fragment result. newInstance packs the current filter and the genre choices into a parcelable
 * Screen in the arguments. onViewCreated reads that Screen back, fills the recycler, wires the
 * close click and plays the show animation. A tap on a genre logs the pick, posts a ResultData
 * under a fixed request key and dismisses the dialog.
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
import app.author.today.library.R
import app.author.today.library.databinding.DialogFilterByGenreBinding
import app.author.today.library.presentation.contract.Library.GenreViewModel
import app.author.today.library.presentation.view.adapter.GenresFilterAdapter
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize

class FilterByGenreDialogFragment : BaseDialogFragment() {
  companion object {
    fun newInstance(
      currentFilter: GenreViewModel,
      genres: Array<GenreViewModel>,
    ): FilterByGenreDialogFragment {
      val screen = Screen(currentFilter = currentFilter, genres = genres)

      val fragment = FilterByGenreDialogFragment::class.java.newInstance()
      fragment.arguments = Bundle().apply {
        // The key is the runtime class name of screen, and Screen is final, so it equals
        // Screen::class.java.name, which onViewCreated uses to read it back.
        putParcelable(screen::class.java.name, screen)
      }
      return fragment
    }
  }

  /**
   * Wraps the picked genre so it can travel as a Parcelable inside the result Bundle.
   */
  @Parcelize
  class ResultData(
    val currentFilter: GenreViewModel,
  ) : Parcelable {
    companion object
  }

  /**
   * Holds the launch arguments: the genre to start on and all the choices, kept as an array inside
   * a parcelable class.
   */
  @Parcelize
  class Screen(
    val currentFilter: GenreViewModel,
    val genres: Array<GenreViewModel>,
  ) : AuthorTodaySimpleDialogFragmentScreen()

  private val screenName = "filter_by_genre"
  override fun getScreenName() = screenName

  private val filterKey = "filter"
  override fun getCategory() = filterKey

  override val humanReadableScreenName: String by lazy { getString(R.string.filter_by_genre_screen_name) }
  fun getTitle() = humanReadableScreenName

  /**
   * Inflated from the fragment's own layoutInflater with no parent, and its root is what
   * onCreateView returns.
   */
  private val dialogFragmentBinding by viewBinding { DialogFilterByGenreBinding.inflate(layoutInflater) }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return Dialog(requireContext(), R.style.FilterDialog)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ) = dialogFragmentBinding.root

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)

    // requireArguments throws if no arguments were set, and the elvis throws if they hold no
    // Screen, so the fragment has to be created through newInstance.
    val screen = requireArguments()
      .getParcelable<Screen>(Screen::class.java.name)
      ?: throw IllegalArgumentException("Fragment Screen (${Screen::class.java.name}) is null")

    val genres = screen.genres.toList()
    setupRecycler(genres = genres, currentFilter = screen.currentFilter)
    setupCloseButton()
    animateIn()
  }

  private fun setupRecycler(genres: List<GenreViewModel>, currentFilter: GenreViewModel) =
    with(dialogFragmentBinding) {
      list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
      // The request key and the result key are plain strings, and the listener must match both
      // exactly. The result is set before dismiss so that it is posted before the dialog closes.
      list.adapter = GenresFilterAdapter(
        genres = genres,
        startGenre = currentFilter,
        onGenreClick = { genre ->
          onListItemClick(R.string.filter_by_genre_selected, genre.name)
          this@FilterByGenreDialogFragment.setFragmentResult(
            "app.author.today.library.filter_by_genre_dialog_request",
            BundleBuilder()
              .apply { parcelable("app.author.today.reader.filter_by_genre_result", ResultData(genre)) }
              .bundle
          )
          dismiss()
        }
      )
    }

  private fun animateIn() =
    dialogFragmentBinding.root.playAnimation(R.anim.dialog_show)

  /**
   * Clicking the root view closes the dialog without setting a result.
   */
  private fun setupCloseButton() =
    dialogFragmentBinding.root.setOnClick(
      R.string.close,
      ::dismissOnClick,
    )

  private fun dismissOnClick(view: View) = dismiss()
}
