/*
 * Switches a LinearLayout between content, loading and error. onViewAdded records every child
 * except the loading and error views, which it recognises by tag. Each state method sets those
 * children's visibility, leaving alone any child whose id is passed in skipIdsList. The loading
 * and error views are inflated on first use, added as MATCH_PARENT children, then only shown or
 * hidden. currentState records the state last shown.
 */
package app.author.today.widgets.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import app.author.today.core.extensions.animateWithEndAction
import app.author.today.widgets.R
import app.author.today.widgets.databinding.LayoutLoadingBinding

/**
 * A LinearLayout with the loading, error and content states of [StateFrameLayout]: the loading and
 * error views fill the layout while the content children are hidden.
 */
open class StateLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr), StateLayout {
    /**
     * Children toggled by the state methods; the loading and error views are never in it.
     */
    private val childViews = mutableListOf<View>()
    private var errorView: View? = null
    private var layoutLoadingBinding: LayoutLoadingBinding? = null

    /**
     * resumeLoadingAnimation reads it to restart the animation only while loading.
     */
    override var currentState: StateLayout.State = StateLayout.State.Content
    /**
     * When set, these colors are applied each time loading is shown.
     */
    override var loadingColors: StateLayout.LoadingColors? = null

    open fun showContent(vararg skipIdsList: Int) {
        restoreContentViews(skipIdsList)
        currentState = StateLayout.State.Content
    }

    open fun showContentWithFade(vararg skipIdsList: Int) {
        restoreContentViews(skipIdsList)
        hideLoadingWithFade(skipIdsList)
        currentState = StateLayout.State.Content
    }

    open fun showError(errorState: ErrorState, vararg skipIdsList: Int) {
        hideChildrenAndLoading(skipIdsList)

        val errView = getOrCreateErrorView()
        // Each entry maps a view id in the error layout to its button settings.
        errorState.paramsForButtons.entries.forEach { (viewId, actionButton) ->
            val text = actionButton.text
            val function = actionButton.action
            val button = errView.findViewById<View>(viewId).apply { isEnabled = actionButton.isEnabled }
            if (viewId == R.id.H) {
                button.backgroundTintList =
                        if (errorState.errorMessage == button.context.getString(R.string.w)) AppCompatResources.getColorStateList(button.context, R.color.a)
                        else AppCompatResources.getColorStateList(button.context, R.color.b)
            }
            when (function) {
                // A null action hides the button.
                null -> button.visibility = View.GONE
                else -> {
                    button.visibility = View.VISIBLE
                    // Text is set only on Button views; other clickable views keep their own look.
                    if (button is Button) {
                        button.text = text
                    }
                    button.setOnClickListener { function.invoke() }
                }
            }
        }

        errView.findViewById<TextView>(R.id.y).text = errorState.errorMessage

        val errorIcon = errView.findViewById<ImageView>(R.id.x)
        // Every error type maps to one icon.
        val resourceId = when (errorState.img) {
            ErrorState.ErrorType.AccessError -> R.mipmap.k
            ErrorState.ErrorType.SearchError -> R.mipmap.l
            ErrorState.ErrorType.SimpleError -> R.drawable.z
        }
        errorIcon.setImageResource(resourceId)

        currentState = StateLayout.State.Error
    }

    open fun showLoading(vararg skipIdsList: Int) {
        showLoading(skipIdsList, false)
        currentState = StateLayout.State.Loading
    }

    /**
     * INVISIBLE keeps the children's space in the layout, so the size does not jump while loading.
     */
    open fun showLoadingKeepingSize(vararg skipIdsList: Int) {
        showLoading(skipIdsList, true)
        currentState = StateLayout.State.Loading
    }

    open fun resumeLoadingAnimation() {
        if (currentState is StateLayout.State.Loading) {
            // Does nothing before the loading view has been inflated.
            layoutLoadingBinding?.loading?.startAnimation()
        }
    }

    open fun stopLoadingAnimation() {
        layoutLoadingBinding?.loading?.stopAnimation()
    }

    /**
     * A null or empty message hides the text; nothing happens before the loading view exists.
     */
    open fun setLoadingMessage(loadingMessage: String?) {
        layoutLoadingBinding?.run {
            this.loadingMessage.text = loadingMessage
            this.loadingMessage.visibility =
                    if (loadingMessage.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun restoreContentViews(
        skipIdsList: IntArray,
    ) {
        setChildrenVisibility(View.VISIBLE, skipIdsList)
        hideLoadingView()
        hideErrorView()

        currentState = StateLayout.State.Content
    }

    private fun hideLoadingWithFade(skipIdsList: IntArray) {
        setChildrenVisibility(View.VISIBLE, skipIdsList)
        // The loading view is hidden only when the fade ends, and its message is cleared then.
        fadeOutLoading()
        hideErrorView()

        currentState = StateLayout.State.Content
    }

    private fun hideChildrenAndLoading(skipIdsList: IntArray) {
        setChildrenVisibility(View.GONE, skipIdsList)
        hideLoadingView()
    }

    private fun showLoading(skipIdsList: IntArray, keepSize: Boolean) {
        // GONE frees the children's space for the loading view; INVISIBLE keeps it.
        setChildrenVisibility(if (keepSize) View.INVISIBLE else View.GONE, skipIdsList)
        hideErrorView()

        layoutLoadingBinding.let { binding ->
            if (binding == null) {
                val newBinding = LayoutLoadingBinding.inflate(LayoutInflater.from(context), this, false)
                layoutLoadingBinding = newBinding
                with(newBinding) {
                    // The tag is set before addView because onViewAdded reads it to keep this view
                    // out of childViews.
                    root.tag = LOADING_VIEW
                    addView(
                            root,
                            LayoutParams(MATCH_PARENT, MATCH_PARENT)
                    )
                }
            } else {
                binding.root.visibility = View.VISIBLE
            }

            loadingColors?.let { setLoadingCustomColors(it) }

            // Starts the animation only when it is not already running, so repeated calls do not
            // restart it.
            if (layoutLoadingBinding?.loading?.isRunning == false) {
                layoutLoadingBinding?.loading?.startAnimation()
            }
        }
    }

    private fun setChildrenVisibility(childVisibility: Int, viewIdsNotToToggle: IntArray) =
            childViews.filterNot { child ->
                viewIdsNotToToggle.any { id -> id == child.id }
            }.forEach { child ->
                child.visibility = childVisibility
            }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        child ?: return
        // Any untagged child, or one with another tag, counts as content.
        if (child.tag == null || child.tag != LOADING_VIEW &&
                child.tag != ERROR_VIEW) {
            childViews.add(child)
        }
    }

    private fun getOrCreateErrorView(): View {
        // An existing error view is made visible again; otherwise one is inflated, tagged before
        // addView and kept for reuse.
        val view = errorView?.apply { visibility = View.VISIBLE } ?: {
            val params = LayoutParams(MATCH_PARENT, MATCH_PARENT)
            View.inflate(context, R.layout.e, null).apply {
                tag = ERROR_VIEW
                errorView = this
                addView(this, params)
            }
        }()
        return view
    }

    private fun fadeOutLoading() =
            layoutLoadingBinding?.run {
                loading.stopAnimation()
                // The loading view stays visible until the fade ends, then it is hidden and its
                // message cleared.
                root.animateWithEndAction(R.anim.a, endAction = {
                    root.visibility = View.GONE
                    setLoadingMessage("")
                })
            }

    private fun hideLoadingView() = layoutLoadingBinding?.run {
        // Stops the animation as well, so a hidden loading view does not keep animating.
        stopLoadingAnimation()
        root.visibility = View.GONE
    }

    private fun hideErrorView() {
        errorView?.visibility = View.GONE
    }

    private fun setLoadingCustomColors(customColors: StateLayout.LoadingColors) =
            layoutLoadingBinding?.run {
                // The background and the book share one color, so the loading view blends with the
                // book behind it.
                root.setBackgroundColor(customColors.bookBackgroundColor)
                loading.bookBackgroundColor = customColors.bookBackgroundColor
                loading.bookColor = customColors.bookColor
                loadingMessage.setTextColor(customColors.bookColor)
            }

    companion object {
        // Tags that keep the loading and error views out of the toggled children
        private const val LOADING_VIEW = "app.author.today.widgets.LOADING_VIEW"
        private const val ERROR_VIEW = "app.author.today.widgets.ERROR_VIEW"
    }
}
