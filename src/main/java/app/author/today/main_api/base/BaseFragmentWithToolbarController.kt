/*
 * Fragment base that controls the host toolbar and shows fullscreen video from the iframe player.
 * On resume it applies the default variant and refreshes the toolbar with the back flag. Showing a
 * custom view puts it into the container the subclass supplies and hides the toolbar. Hiding it
 * empties the container and restores the default variant, and MainActivity refreshes the toolbar
 * both times.
 */
package app.author.today.main_api.base

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import app.author.today.core.base_components.mvp.MvpBaseFragment
import app.author.today.main_api.presentation.MainActivity
import app.author.today.main_api.presentation.toolbar.Toolbar
import app.author.today.main_api.presentation.toolbar.ToolbarHolder
import app.author.today.widgets.video.AtIFrameVideoPlayerView

abstract class BaseFragmentWithToolbarController : MvpBaseFragment(),
    AtIFrameVideoPlayerView.FullScreenCallback {

    /** Скрыт ли тулбар на время полноэкранного видео */
    private var toolbarHidden = false

    /**
     * The base always reports false, and subclasses may override it.
     */
    open val isFullscreen: Boolean
        get() = false

    override fun onCustomViewShown(view: View, callback: WebChromeClient.CustomViewCallback?) {
       // With no container, which is the default, the custom view is ignored and the toolbar stays
       // as it is.
       getFullScreenContainer()?.let{ decorView ->
            toolbarHidden = true
            getToolbarPresenter()?.setUpToolbarVariant(
                variant = Toolbar.ToolbarVariants.Hide
            )
            decorView.visibility = View.VISIBLE
            // The value -1 is MATCH_PARENT for width and height, so the video fills the container.
            decorView.addView(view, FrameLayout.LayoutParams(-1, -1))
           (activity as? MainActivity)?.refreshToolbar()
        }
    }

    override fun onCustomViewHidden() {
        getFullScreenContainer()?.let { decorView ->
            toolbarHidden = false
            decorView.visibility = View.GONE
            // Clears the fullscreen view so the next show starts from an empty container.
            decorView.removeAllViews()
            // Restores the subclass default, not whatever variant was active before fullscreen,
            // since that variant is not stored.
            getToolbarPresenter()?.setUpToolbarVariant(
                variant = getDefaultToolbarVariant()
            )
            (activity as? MainActivity)?.refreshToolbar()
        }

    }

    /**
     * Override this to supply the fullscreen container, because null turns off both fullscreen
     * callbacks.
     */
    open fun getFullScreenContainer(): ViewGroup? = null

    override fun onResume() {
        super.onResume()
        val activity = (activity as? MainActivity) ?: return
        getToolbarPresenter()?.setUpToolbarVariant(
            variant = getDefaultToolbarVariant()
        )
        getToolbarPresenter()?.refreshToolbar(
            canNavigateToBack = activity.canGoBack()
        )
    }

    /** Получить [Toolbar.Presenter] родительской активити **/
    protected fun getToolbarPresenter(): Toolbar.Presenter? {
        return (this.activity as? ToolbarHolder)?.presenter
    }

    /** Вариант тулбара, который будет выбран при гарантированном вызове
     * [Toolbar.Presenter.setUpToolbarVariant]
     * */
    open fun getDefaultToolbarVariant(): Toolbar.ToolbarVariants = Toolbar.ToolbarVariants.Hide
}
