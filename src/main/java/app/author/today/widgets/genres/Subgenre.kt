/*
 * A LinearLayout row for one subgenre. It reaches its own subgenreSwitch through a lazily created
 * view binding and toggles whether that switch is enabled.
 */
package app.author.today.widgets.genres

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.author.today.widgets.databinding.ViewGenrePanelSubgenreBinding
import app.author.today.widgets.genres.view_entities.SubgenreViewModel

class Subgenre @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                         defStyleAttr: Int = 1) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The binding attaches to this view's own children the first time it is used, so that first
     * use must come after those children exist.
     */
    private val genrePanelSubgenreBinding by lazy { ViewGenrePanelSubgenreBinding.bind(this) }

    private lateinit var subgenreViewModel: SubgenreViewModel

    fun setButtonEnabled(isEnabled: Boolean, onlyForNotActive: Boolean) {
        // When onlyForNotActive is true, enabling the switch always goes through, but disabling it
        // goes through only when subgenreViewModel.isActive is true. When it is false, the flag is
        // applied as given.
        if (onlyForNotActive) {
            if (isEnabled) {
                genrePanelSubgenreBinding.subgenreSwitch.isEnabled = isEnabled
            } else {
                if (subgenreViewModel.isActive) {
                    genrePanelSubgenreBinding.subgenreSwitch.isEnabled = isEnabled
                }
            }
        } else {
            genrePanelSubgenreBinding.subgenreSwitch.isEnabled = isEnabled
        }
    }
}
