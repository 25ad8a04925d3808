/*
 * Binds one subgenre row by filling a title and a switch from a SubgenreViewModel. Toggling the
 * switch reports the model's id and new state to a callback and recolors the title. setSubgenre
 * must run before setSubgenreChecked or setSwitchEnabled, since both read the lateinit model.
 */
package app.author.today.widgets.genre_panel

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.author.today.core.utils.ContextColors
import app.author.today.widgets.R
import app.author.today.widgets.genre_panel.model.SubgenreViewModel

class Subgenre @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 1
) : LinearLayout(context, attrs, defStyleAttr) {

  private lateinit var subgenreViewModel: SubgenreViewModel
  private var checkListener: ((Int, Boolean) -> Unit)? = null
  /**
   * Created on first lookup. A missing view is stored as null, which reads the same as absent, so
   * it is searched for again on the next call.
   */
  private var viewCache: SparseArray<View?>? = null

  private fun applyTitleColor(checked: Boolean) {
    // Checked rows use the theme's primary text color, unchecked rows the secondary one.
    val color = ContextColors.getColorFromAttr(
      context, if (checked) R.attr.v2_colorTextPrimary else R.attr.v2_colorTextSecondary
    )
    (findSubItemView(R.id.subItemTitle) as TextView).setTextColor(color)
  }

  private fun bindSwitchListener() {
    val switchView = findSubItemView(R.id.subItemSwitch) as SwitchCompat
    // Fires for user taps and also for programmatic changes that alter the state, such as
    // setSubgenreChecked.
    switchView.setOnCheckedChangeListener { _, isChecked ->
      checkListener?.invoke(subgenreViewModel.id, isChecked)
      applyTitleColor(isChecked)
    }
  }

  private fun bindViewModel(vm: SubgenreViewModel) {
    subgenreViewModel = vm
    val titleView = findSubItemView(R.id.subItemTitle) as TextView
    titleView.text = vm.title
    val switchView = findSubItemView(R.id.subItemSwitch) as SwitchCompat
    switchView.isChecked = vm.isChecked
    applyTitleColor(vm.isChecked)
  }

  /** Looks up a child view by id and caches the result. */
  fun findSubItemView(id: Int): View? {
    if (viewCache == null) {
      viewCache = SparseArray()
    }
    var view = viewCache!!.get(id)
    if (view == null) {
      view = findViewById(id)
      viewCache!!.put(id, view)
    }
    return view
  }

  fun setSubgenre(vm: SubgenreViewModel, onCheckChanged: ((Int, Boolean) -> Unit)?) {
    checkListener = onCheckChanged
    bindViewModel(vm)
    // Runs after the initial check state is applied, so on the first binding that state is not
    // reported to the callback.
    bindSwitchListener()
  }

  fun setSubgenreChecked(isChecked: Boolean) {
    // If this changes the switch state, the bound listener fires, calling the callback and
    // recoloring the title.
    subgenreViewModel.isChecked = isChecked
    val switchView = findSubItemView(R.id.subItemSwitch) as SwitchCompat
    switchView.isChecked = isChecked
  }

  fun setSwitchEnabled(enable: Boolean, blockIfUnchecked: Boolean) {
    // With the flag set, disabling only applies to a checked subgenre.
    if (!blockIfUnchecked || enable || subgenreViewModel.isChecked) {
      val switchView = findSubItemView(R.id.subItemSwitch) as SwitchCompat
      switchView.isEnabled = enable
    }
  }
}
