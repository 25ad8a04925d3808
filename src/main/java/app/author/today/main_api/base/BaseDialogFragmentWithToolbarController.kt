/*
 * Dialog fragment base that, on each resume while hosted by MainActivity, sets the host toolbar to
 * this screen's default variant and then refreshes it with whether the activity can go back.
 */
package app.author.today.main_api.base

import app.author.today.core.base_components.mvp.MvpBaseDialogFragment
import app.author.today.main_api.presentation.MainActivity
import app.author.today.main_api.presentation.toolbar.Toolbar
import app.author.today.main_api.presentation.toolbar.ToolbarHolder

abstract class BaseDialogFragmentWithToolbarController : MvpBaseDialogFragment() {

    override fun onResume() {
        super.onResume()
        // Hosts other than MainActivity get no toolbar changes at all.
        val activity = (activity as? MainActivity) ?: return
        getToolbarPresenter()?.setUpToolbarVariant(
            variant = getDefaultToolbarVariant()
        )
        // Runs after the variant is set, and the back flag is read from the activity again on
        // every resume.
        getToolbarPresenter()?.refreshToolbar(
            canNavigateToBack = activity.canGoBack()
        )
    }

    /** Получить [Toolbar.Presenter] родительской активити **/
    protected fun getToolbarPresenter(): Toolbar.Presenter? {
        // Null when the host is not a ToolbarHolder, and the safe calls then skip the toolbar
        // work.
        return (this.activity as? ToolbarHolder)?.presenter
    }

    /** Вариант тулбара, который будет выбран при гарантированном вызове
     * [Toolbar.Presenter.setUpToolbarVariant]
     * */
    open fun getDefaultToolbarVariant(): Toolbar.ToolbarVariants = Toolbar.ToolbarVariants.Hide
}
