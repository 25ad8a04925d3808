/*
 * Shows the mark choices in a dialog with an extra "no mark filter" entry at the top, and returns
 * the user's pick to the caller as a fragment result. newInstance copies the list into an array
 * inside a parcelable Screen. onViewCreated reads that Screen back, prepends the extra entry,
 * fills the recycler, wires the close click and plays the show animation. A null current filter is
 * shown as the extra entry, and choosing that entry sends a ResultData whose filter is null.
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
import app.author.today.library.databinding.DialogFilterByMarkBinding
import app.author.today.library.presentation.contract.Library.MarkViewModel
import app.author.today.library.presentation.view.adapter.MarksFilterAdapter
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize

class FilterByMarkDialogFragment : BaseDialogFragment() {
  companion object {
    fun newInstance(
      currentFilter: MarkViewModel?,
      allMarks: List<MarkViewModel>,
    ): FilterByMarkDialogFragment {
      // Screen stores an array, so the list is copied with toTypedArray. A null currentFilter
      // means no mark filter is active.
      val screen = Screen(currentFilter = currentFilter, marks = allMarks.toTypedArray())

      val fragment = FilterByMarkDialogFragment::class.java.newInstance()
      fragment.arguments = Bundle().apply {
        // The key is the runtime class name of the final Screen class, which is the same string
        // that onViewCreated reads with.
        putParcelable(screen::class.java.name, screen)
      }
      return fragment
    }
  }

  /**
   * Nullable because null is what the dialog sends when the user picks the entry that clears the
   * mark filter.
   */
  @Parcelize
  class ResultData(
    val currentFilter: MarkViewModel?,
  ) : Parcelable {
    companion object
  }

  @Parcelize
  class Screen(
    val currentFilter: MarkViewModel?,
    val marks: Array<MarkViewModel>,
  ) : AuthorTodaySimpleDialogFragmentScreen()

  private val screenName = "filter_by_mark"
  override fun getScreenName() = screenName

  private val filterKey = "filter"
  override fun getCategory() = filterKey

  override val humanReadableScreenName: String by lazy { getString(R.string.filter_by_mark_screen_name) }
  fun getTitle() = humanReadableScreenName

  private val dialogFragmentBinding by viewBinding { DialogFilterByMarkBinding.inflate(layoutInflater) }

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

    // Throws if the fragment was not created through newInstance, because then the arguments are
    // missing or hold no Screen.
    val screen = requireArguments()
      .getParcelable<Screen>(Screen::class.java.name)
      ?: throw IllegalArgumentException("Fragment Screen (${Screen::class.java.name}) is null")

    // Entry with id -1 stands for "no mark filter"; selecting it reports a null filter.
    val noFilter = MarkViewModel(
      id = -1,
      name = getString(R.string.no_mark_filter),
      code = "",
    )

    // Example: marks [A, B, C] become [no filter, A, B, C], so the extra entry is always the first
    // row. Because the list is a copy, screen.marks stays unchanged.
    val allMarks = screen.marks.toMutableList()
      .also { it.add(0, noFilter) }

    // The adapter's startMark is not nullable, so a null filter is mapped to the extra entry and
    // that row starts as the current one.
    val currentMarkFilter = screen.currentFilter ?: noFilter

    setupRecycler(allMarks, currentFilter = currentMarkFilter)
    setupCloseButton()
    animateIn()
  }

  private fun setupRecycler(allMarks: List<MarkViewModel>, currentFilter: MarkViewModel) =
    with(dialogFragmentBinding) {
      list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
      // On a tap, a mark with id -1 is turned back into null before it is wrapped in ResultData,
      // so the caller never receives the extra entry itself. The result is posted before dismiss.
      list.adapter = MarksFilterAdapter(
        marks = allMarks,
        startMark = currentFilter,
        onClick = { mark ->
          onListItemClick(R.string.filter_by_mark_selected, mark.name)
          this@FilterByMarkDialogFragment.setFragmentResult(
            "app.author.today.library.filter_by_mark_dialog_request",
            BundleBuilder()
              .apply { parcelable("app.author.today.reader.filter_by_mark_result", ResultData(if (mark.id == -1) null else mark)) }
              .bundle
          )
          dismiss()
        }
      )
    }

  private fun animateIn() =
    dialogFragmentBinding.root.playAnimation(R.anim.dialog_show)

  /**
   * Clicking the root view dismisses the dialog without setting a result, so the caller's filter
   * stays as it was.
   */
  private fun setupCloseButton() =
    dialogFragmentBinding.root.setOnClick(
      R.string.close,
      ::dismissOnClick,
    )

  private fun dismissOnClick(view: View) = dismiss()
}
