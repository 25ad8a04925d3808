/*
 * Shows the reader's text and screen settings as a bottom-sheet dialog with two panels, a compact
 * simple one and a taller extended one, and keeps them in step with a presenter. The presenter
 * pushes state through the View callbacks (setState, setMode, updateBrightnessSettings, the
 * education prompts), and every user control forwards its change back to the presenter. A
 * parcelable Screen in the fragment arguments carries the WebView version and the current mode,
 * and it is rewritten on each mode change so a recreated dialog reopens in the same mode.
 * Switching modes animates the sheet's peek height and the extended panel's height together. Font
 * import goes through a storage permission request, a document picker and a content resolver, and
 * TTS and touch-zone settings open child dialogs whose results come back as fragment results.
 */
package app.author.today.reader.presentation.view.dialog

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.doOnAttach
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.setFragmentResultListener
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import app.author.today.core.base_components.mvp.MvpBaseDialogFragment as BaseDialogFragment
import app.author.today.core.extensions.koinScope
import app.author.today.core.extensions.resolveThemeColor
import app.author.today.core.extensions.screenHeight
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.reader.R
import app.author.today.reader.databinding.IncludeReaderDialogSettingsExtendedBinding
import app.author.today.reader.databinding.ReaderDialogSettingsBinding
import app.author.today.reader.domain.entity.ScreenSettings
import app.author.today.reader.domain.entity.TextSettings
import app.author.today.reader.domain.entity.TouchZoneActions
import app.author.today.reader.domain.entity.TouchZones
import app.author.today.reader.presentation.contract.ReaderSettings
import app.author.today.reader.presentation.view.adapter.FontSpinnerAdapter
import app.author.today.reader.presentation.view.fragment.ReaderFragment
import app.author.today.reader.presentation.view.widget.colorpicker.ColorPickerView
import app.author.today.text_to_speech_api.entity.TtsSettings
import app.author.today.widgets.dissmissable_dialog.DismissableDialog
import by.kirich1409.viewbindingdelegate.viewBinding
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.github.aakira.napier.Napier
import kotlin.math.max
import kotlin.math.min
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.inject

/**
 * Bottom-sheet settings dialog that implements ReaderSettings.View; lifecycle callbacks wire
 * listeners once per view, while the presenter decides which panel is shown and what values the
 * controls display.
 */
class ReaderSettingsDialogFragment : DismissableDialog(), ReaderSettings.View {

    private val modeManager: AuthorTodayModeManager by inject()

    override val humanReadableScreenName: String by lazy { getString(R.string.n) }

    /**
     * Moxy owns the presenter instance, and the factory block resolves it from the Koin scope; it
     * is called before any View callbacks arrive.
     */
    private val presenter by moxyPresenter {
        koinScope().get<ReaderSettings.Presenter>()
    }

    /**
     * Resolved lazily from the application context, and used only to ask whether touch exploration
     * is on before the tap-target tour starts.
     */
    private val accessibilityManager by lazy {
        requireActivity().applicationContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    }

    /**
     * Inflated from the fragment's own layoutInflater and handed back from onCreateView, so every
     * binding access below refers to this one view tree.
     */
    private val fragmentBinding by viewBinding { ReaderDialogSettingsBinding.inflate(layoutInflater) }

    /**
     * The running education sequence. It is kept so that onDismiss can cancel it and so that a
     * step callback can stop it once the dialog is gone.
     */
    private var tapSequence: TapTargetSequence? = null
    /**
     * Set in onDismiss and never reset. The delayed education runnables and the tap-target
     * sequence check it, so no overlay is started over a dismissed dialog.
     */
    private var dismissed = false
    private var fontPopup: ListPopupWindow? = null
    /**
     * False until the first setMode call after the view is created. Only later calls animate
     * between panels; the first one just shows the requested panel.
     */
    private var modeShown = false
    /**
     * The three animators are tracked separately so that a new animation of the same kind can
     * cancel the running one, and so that onDestroyView can stop all of them.
     */
    private var heightAnimator: ValueAnimator? = null
    private var colorAnimator: ValueAnimator? = null
    private var statusBarAnimator: ValueAnimator? = null

    /**
     * Storage permission request used before font picking on some SDK levels; a granted result
     * continues straight into the picker.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isAllowed ->
        onPermissionResult(isAllowed)
    }

    /**
     * GetContent with its MIME type forced to any type, so font files are offered whatever type
     * their provider reports; the input string passed to launch is replaced by this type.
     */
    private val pickFont = registerForActivityResult(
        object : ActivityResultContracts.GetContent() {
            override fun createIntent(context: Context, input: String): Intent =
                super.createIntent(context, input).setType("*/*")
        },
    ) { uri ->
        onFontFileChosen(uri)
    }

    /**
     * Read from the platform's short animation time each time it is used. It serves both as the
     * animator duration and as the delay before the education prompts.
     */
    private val animationDuration: Long
        get() = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

    /**
     * Chooses one of four dialog styles from two inputs, night mode and landscape or not, then
     * restores the mode stored in the arguments into the presenter before the bottom sheet is
     * built.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val theme = if (modeManager.isCurrentModeNight) {
            if (readOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                R.style.a
            } else {
                R.style.c
            }
        } else {
            if (readOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                R.style.b
            } else {
                R.style.d
            }
        }
        // The Screen is stored under its class name by newInstance and setMode. A missing entry
        // fails fast with this message rather than falling back to a default mode.
        val screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }
        presenter.setMode(screen.mode)
        return BottomSheetDialog(requireContext(), theme)
    }

    /**
     * The binding's root is returned, so the layout is inflated once by the viewBinding delegate.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        fragmentBinding.root

    /**
     * Animators are cancelled so their update listeners stop writing layout params into a view
     * tree that is being torn down. The popup is dismissed because it is anchored to the font
     * spinner in that tree.
     */
    override fun onDestroyView() {
        fontPopup?.dismiss()
        statusBarAnimator?.cancel()
        statusBarAnimator = null
        colorAnimator?.cancel()
        colorAnimator = null
        heightAnimator?.cancel()
        heightAnimator = null
        super.onDestroyView()
    }

    /**
     * Marks the dialog as gone before the base class runs, so any postDelayed education runnable
     * or tap-target step that fires afterwards sees the flag and does nothing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dismissed = true
        tapSequence?.cancel()
        tapSequence = null
        super.onDismiss(dialog)
    }

    /**
     * The window size and gravity are recomputed on every resume because they depend on the
     * current orientation, which may have changed while the dialog was paused.
     */
    override fun onResume() {
        super.onResume()
        updateWindowLayout()
        trackScreenView()
    }

    /**
     * The peek height can only be set once the bottom sheet container exists, so it is done in the
     * show listener, and then once more after the content view is attached, so that measured
     * heights are available.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Material bottom-sheet frame, its CoordinatorLayout parent and its behavior are
        // looked up by the library's design_bottom_sheet id.
        requireDialog().setOnShowListener { di ->
            val bottomSheet = (di as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
            val coordinator = bottomSheet.parent as CoordinatorLayout
            val behavior = BottomSheetBehavior.from(bottomSheet)

            view.doOnAttach {
                // In landscape the extended panel and the sheet share computeSmallHeight. The
                // simple panel in landscape uses its own measured height. In portrait the simple
                // panel uses the sheet's current height and the extended panel uses
                // computeLargeHeight.
                if (readOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                    if (presenter.mode == ReaderSettings.Mode.EXTENDED) {
                        behavior.peekHeight = computeSmallHeight()
                        fragmentBinding.extendedSettings.root.updateLayoutParams {
                            height = behavior.peekHeight
                        }
                    } else {
                        behavior.peekHeight = fragmentBinding.simpleSettings.root.measuredHeight
                    }
                } else {
                    // This branch reads the mode from the arguments, while the landscape branch
                    // above asks the presenter; setMode keeps the two in step by rewriting the
                    // arguments.
                    val screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
                        "Fragment Screen (${Screen::class.java.name}) is null"
                    }
                    if (screen.mode == ReaderSettings.Mode.EXTENDED) {
                        behavior.peekHeight = computeLargeHeight()
                        fragmentBinding.extendedSettings.root.updateLayoutParams {
                            height = behavior.peekHeight
                        }
                    } else {
                        behavior.peekHeight = bottomSheet.height
                    }
                }
                // Asks the coordinator's parent to lay out again, so the peek height and the panel
                // height set above take effect on this pass.
                coordinator.parent.requestLayout()
            }
        }
        // Any dismissal asks the presenter to reset the text settings.
        setOnDismissListener {
            presenter.resetTextSettings()
        }
        // All control listeners are wired once per created view, before any state is bound into
        // the controls.
        setupAll()
        // The view tree is new, so the next setMode must place its panel without animating from a
        // previous one.
        modeShown = false
    }

    /**
     * Waits one short animation time so the simple panel is laid out and measured before target
     * sizes are read. The tour is skipped if the fragment has been detached by then.
     */
    override fun showEducationForSimpleSettings() {
        requireView().postDelayed({
            if (!isDetached) {
                val simpleSettings = fragmentBinding.simpleSettings
                // Each target's radius is a fifth of its view's measured width; for example, a 200
                // px wide font spinner gives a 40 px radius. The ids 1 to 4 fix the tour order.
                val targets = listOf(
                    TapTarget.forView(
                        simpleSettings.fontSpinner,
                        getString(R.string.M0),
                        getString(R.string.K0),
                    ).id(1).targetRadius(simpleSettings.fontSpinner.measuredWidth / 5).decorate(),
                    TapTarget.forView(
                        simpleSettings.fontSizePlusMinusToggle,
                        getString(R.string.L0),
                    ).id(2).targetRadius(simpleSettings.fontSizePlusMinusToggle.measuredWidth / 5).decorate(),
                    TapTarget.forView(
                        simpleSettings.alignGroup,
                        getString(R.string.G0),
                    ).id(3).targetRadius(simpleSettings.alignGroup.measuredWidth / 5).decorate(),
                    TapTarget.forView(
                        simpleSettings.readerModeToggleGroup,
                        getString(R.string.Q0),
                        getString(R.string.P0),
                    ).id(4).targetRadius(simpleSettings.readerModeToggleGroup.measuredWidth / 5).decorate(),
                )
                showTapTargets(targets, ReaderSettings.Mode.SIMPLE)
            }
        }, animationDuration)
    }

    /**
     * Same delayed start as the simple tour, over five extended-panel targets. Three of these
     * radii use the laid-out width instead of measuredWidth, and the step listener in
     * showTapTargets scrolls rows into view by these ids.
     */
    override fun showEducationForExtendedSettings() {
        requireView().postDelayed({
            if (!isDetached) {
                val extendedSettings = fragmentBinding.extendedSettings
                val targets = listOf(
                    TapTarget.forView(
                        extendedSettings.showSystemStatusBarSwitch,
                        getString(R.string.S0),
                        getString(R.string.R0),
                    ).id(1).decorate(),
                    TapTarget.forView(
                        extendedSettings.lineHeightPlusMinusToggle,
                        getString(R.string.O0),
                    ).id(2).decorate().targetRadius(extendedSettings.lineHeightPlusMinusToggle.width / 5),
                    TapTarget.forView(
                        extendedSettings.horizontalMarginPlusMinusToggle,
                        getString(R.string.N0),
                    ).id(3).decorate().targetRadius(extendedSettings.horizontalMarginPlusMinusToggle.width / 5),
                    TapTarget.forView(
                        extendedSettings.columnsMode,
                        getString(R.string.J0),
                    ).id(4).decorate().targetRadius(extendedSettings.columnsMode.width / 5),
                    TapTarget.forView(
                        extendedSettings.orientationMode,
                        getString(R.string.I0),
                        getString(R.string.H0),
                    ).id(5).decorate(),
                )
                showTapTargets(targets, ReaderSettings.Mode.EXTENDED)
            }
        }, animationDuration)
    }

    /**
     * Pushes the auto flag to both brightness panels so they agree. The gesture switch exists only
     * on the extended panel.
     */
    override fun updateBrightnessSettings(isAuto: Boolean, brightnessGesture: Boolean) {
        fragmentBinding.extendedSettings.run {
            brightnessGestureSwitch.isChecked = brightnessGesture
            brightnessPanel.isAuto = isAuto
        }
        fragmentBinding.simpleSettings.brightnessPanel.isAuto = isAuto
    }

    override fun showBrightnessGestureOnBoarding() {
        (parentFragment as? ReaderFragment)?.showBrightnessGestureOnBoarding(true)
    }

    /**
     * Switches the visible panel for the given mode, then records the mode in the arguments. The
     * animation runs only after the first call; on the first call to EXTENDED, the simple panel is
     * hidden in a post, so it is hidden after the current layout pass.
     */
    override fun setMode(mode: ReaderSettings.Mode) {
        val binding = fragmentBinding
        val bottomSheet = requireDialog().findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)

        when (mode) {
            ReaderSettings.Mode.SIMPLE -> {
                // The simple panel is made visible at once, and the height transition shrinks the
                // extended panel down to it.
                if (modeShown) {
                    animateToSimple(behavior)
                }
                binding.simpleSettings.root.isVisible = true
            }

            ReaderSettings.Mode.EXTENDED -> {
                if (modeShown) {
                    animateToExtended(behavior)
                    binding.simpleSettings.root.isVisible = false
                } else {
                    binding.root.post {
                        binding.simpleSettings.root.isVisible = false
                    }
                }
            }

            else -> Unit
        }
        // Any later call now animates, until onViewCreated clears the flag for a new view.
        modeShown = true
        val currentScreen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }
        // A fresh Screen keeps the WebView version and stores the new mode, so a recreated dialog
        // reads this mode in onCreateDialog.
        val screen = Screen(currentScreen.webViewVersion, mode)
        // Arguments cannot be replaced once the fragment state has been saved, so in that case the
        // mode change is only logged and the old Screen remains.
        if (isStateSaved) {
            Napier.d("dialog ($screen) is not updated")
        } else {
            arguments = Bundle().apply {
                putParcelable(Screen::class.java.name, screen)
            }
        }
    }

    /**
     * Reveals a pivot view top-down from a height budget: the top margin fills first, then the
     * view height, then the bottom margin. Example with top 8, height 40, bottom 8: a budget of 5
     * gives margin 5 and height 0; 30 gives 8 and 22 with bottom 0; 52 gives 8 and 40 with bottom
     * min(4, 8) = 4.
     */
    private fun View.applyAnimatedMargins(
        animatedHeight: Int,
        originSizes: AnimationParams,
    ) {
        updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = min(animatedHeight, originSizes.topMargin)
            // The full height is used only once the budget covers top margin plus height. Below
            // that the remainder is clamped at zero, so the height never goes negative.
            val newHeight = if (animatedHeight >= originSizes.topMargin + originSizes.height) {
                originSizes.height
            } else {
                (animatedHeight - originSizes.topMargin).coerceAtLeast(0)
            }
            height = newHeight
            // The bottom margin grows only once the view has reached its original height; a partly
            // shown view keeps a zero bottom margin.
            bottomMargin = if (newHeight == originSizes.height) {
                min(
                    animatedHeight - originSizes.height - originSizes.topMargin,
                    originSizes.bottomMargin,
                )
            } else {
                0
            }
        }
    }

    /**
     * Shows or hides a ConstraintLayout Group by animating a height budget from 0 to the summed
     * natural heights of the pivot views, or back. Alpha on every view in the group follows the
     * same fraction. The caller stores the returned animator and passes the old one in, and
     * onDisposeAnimator clears the caller's field when the animation ends or is cancelled.
     */
    private fun startConstraintGroupAnimation(
        show: Boolean,
        group: Group,
        pivotViews: List<View>,
        oldAnimator: ValueAnimator?,
        onDisposeAnimator: () -> Unit,
    ): ValueAnimator {
        // Cancelling fires the old animator's end listener, which resets its views and runs its
        // disposer. The new animator is assigned by the caller only after this returns, so the
        // field ends up holding the new one.
        oldAnimator?.cancel()
        // Natural sizes are measured now, before any margins are changed. For example, two 56 px
        // pivot views give a full height of 112.
        val originParams = pivotViews.map { AnimationParams(it) }
        val fullHeight = originParams.sumOf { it.fullHeight }
        if (show) {
            // The group must be visible from the first frame while showing; when hiding, it is
            // marked gone only at the end.
            group.visibility = View.VISIBLE
        }
        val startHeight = if (show) 0 else fullHeight
        val endHeight = if (show) fullHeight else 0
        // Every view referenced by the group gets the alpha fade, not only the pivot views whose
        // heights are animated.
        val allViews = group.referencedIds.map { id ->
            (group.parent as ConstraintLayout).findViewById<View>(id)
        }
        val animator = ValueAnimator.ofInt(startHeight, endHeight)
        animator?.apply {
            duration = animationDuration
            addUpdateListener { valueAnimator ->
                var animatedHeight = valueAnimator.animatedValue as Int
                // Alpha is the fraction of the full height; for example, 56 of 112 gives 0.5.
                val alpha = animatedHeight.toFloat() / max(startHeight, endHeight)
                allViews.forEach { it.alpha = alpha }
                // The budget is handed out to pivot views in order. With two 56 px views and a
                // budget of 80, the first is fully shown and the second gets 24. The loop stops
                // once the remaining budget reaches zero, so later views are not touched on that
                // frame.
                for (index in pivotViews.indices) {
                    pivotViews[index].applyAnimatedMargins(animatedHeight, originParams[index])
                    animatedHeight -= originParams[index].fullHeight
                    if (animatedHeight <= 0) {
                        break
                    }
                }
            }
            // restores the original sizes of the animated views
            val toDefault = {
                pivotViews.forEachIndexed { index, view ->
                    view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = originParams[index].topMargin
                        bottomMargin = originParams[index].bottomMargin
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
                allViews.forEach { it.alpha = 1f }
                group.requestLayout()
                onDisposeAnimator()
            }
            // This also runs on cancel, because Animator.cancel ends the animation. The group's
            // final visibility and the original sizes are applied in both cases.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    group.isGone = !show
                    toDefault()
                }
            })
            start()
        }
        return animator!!
    }

    /**
     * Grows the extended panel from the simple panel's measured height to newHeight. The sheet's
     * peek height is moved on every frame, so the sheet edge follows the panel.
     */
    private fun ReaderDialogSettingsBinding.startGrowHeightAnimator(
        newHeight: Int,
        bottomSheetBehavior: BottomSheetBehavior<FrameLayout>,
    ) {
        // A running height animator is cancelled first; its end listener clears the field before
        // the new animator is stored on the next line.
        heightAnimator?.cancel()
        val animator = ValueAnimator.ofInt(simpleSettings.root.measuredHeight, newHeight)
        heightAnimator = animator
        animator?.apply {
            addUpdateListener { valueAnimator ->
                val animatedHeight = valueAnimator.animatedValue as Int
                extendedSettings.root.updateLayoutParams {
                    height = animatedHeight
                }
                bottomSheetBehavior.peekHeight = animatedHeight
            }
            duration = animationDuration
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    heightAnimator = null
                }
            })
            start()
        }
    }

    /**
     * Shrinks the extended panel from its measured height to the simple panel's height, moving the
     * peek height along with it, the reverse of startGrowHeightAnimator.
     */
    private fun ReaderDialogSettingsBinding.startLessHeightAnimator(
        bottomSheetBehavior: BottomSheetBehavior<FrameLayout>,
    ) {
        heightAnimator?.cancel()
        val animator = ValueAnimator.ofInt(
            extendedSettings.root.measuredHeight,
            simpleSettings.root.measuredHeight,
        )
        heightAnimator = animator
        animator?.apply {
            addUpdateListener { valueAnimator ->
                val animatedHeight = valueAnimator.animatedValue as Int
                extendedSettings.root.updateLayoutParams {
                    height = animatedHeight
                }
                bottomSheetBehavior.peekHeight = animatedHeight
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    heightAnimator = null
                }
            })
            duration = animationDuration
            start()
        }
    }

    /**
     * Starts a delayed transition on the simple panel, using the inflated transition, and uses its
     * start and end callbacks to drive the height animator and then pin the final height.
     */
    private fun animateToSimple(bottomSheetBehavior: BottomSheetBehavior<FrameLayout>) {
        val binding = fragmentBinding
        TransitionManager.beginDelayedTransition(
            binding.simpleSettings.root,
            TransitionInflater.from(requireContext())
                .inflateTransition(R.transition.a)
                .addListener(object : TransitionListenerAdapter() {
                    override fun onTransitionStart(transition: Transition) {
                        binding.startLessHeightAnimator(bottomSheetBehavior)
                    }

                    // At the end the extended panel is fixed to the simple panel's measured
                    // height, whatever the animator last reached.
                    override fun onTransitionEnd(transition: Transition) {
                        binding.extendedSettings.root.updateLayoutParams {
                            height = binding.simpleSettings.root.measuredHeight
                        }
                    }
                }),
        )
    }

    /**
     * The target height is computed once from the current orientation: 60 percent of the screen in
     * portrait, or the screen minus a dimension offset otherwise. The transition end applies it to
     * both the panel and the peek height.
     */
    private fun animateToExtended(bottomSheetBehavior: BottomSheetBehavior<FrameLayout>) {
        val binding = fragmentBinding
        val newHeight = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            computeLargeHeight()
        } else {
            computeSmallHeight()
        }
        TransitionManager.beginDelayedTransition(
            binding.simpleSettings.root,
            TransitionInflater.from(requireContext())
                .inflateTransition(R.transition.a)
                .addListener(object : TransitionListenerAdapter() {
                    override fun onTransitionStart(transition: Transition) {
                        binding.startGrowHeightAnimator(newHeight, bottomSheetBehavior)
                    }

                    override fun onTransitionEnd(transition: Transition) {
                        binding.extendedSettings.root.updateLayoutParams {
                            height = newHeight
                        }
                        bottomSheetBehavior.peekHeight = newHeight
                    }
                }),
        )
    }

    override fun showError(error: String) {
        messageManager?.showInfoMessage(error, isError = true)
    }

    /**
     * The tag lookup keeps repeated taps from stacking a second TTS dialog. A null engine or voice
     * is sent on as an empty string.
     */
    override fun openTTSSettings(settings: TtsSettings) {
        if (parentFragmentManager.findFragmentByTag(TAG_DIALOG_TTS_SETTINGS) != null) return
        ReaderTtsSettingsDialogFragment.newInstance(
            settings.engine.orEmpty(),
            settings.voice.orEmpty(),
            settings.pitch,
            settings.speechRate,
            settings.sentencePauseMillis,
            settings.paragraphPauseMillis,
        ).show(parentFragmentManager, TAG_DIALOG_TTS_SETTINGS)
    }

    /**
     * Loading hides the content through alpha, so the layout keeps its size. Content binds text
     * settings, screen settings and switches before the panel becomes visible again. Errors only
     * show a message.
     */
    override fun setState(state: ReaderSettings.State) {
        val binding = fragmentBinding
        when (state) {
            ReaderSettings.State.OnLoading -> binding.root.alpha = 0f
            is ReaderSettings.State.OnContent -> {
                bindTextSettings(state.settings.textSettings)
                bindScreenSettings(state.settings.screenSettings)
                bindTextSettingsSwitches(
                    state.settings.textSettings,
                    state.settings.screenSettings,
                )
                binding.root.alpha = 1f
            }

            is ReaderSettings.State.OnError -> {
                messageManager?.showInfoMessage(state.error, isError = true)
            }
        }
    }

    /**
     * Only a granted permission continues to the picker; a denial ends the import without a
     * message.
     */
    private fun onPermissionResult(isAllowed: Boolean) {
        if (isAllowed) {
            pickFont.launch("")
        }
    }

    /**
     * Import stops silently at each missing piece: the picker was cancelled, the fragment has no
     * context, the display name can't be resolved, or the stream can't be opened. Resolver
     * exceptions are swallowed by runCatching.
     */
    private fun onFontFileChosen(uri: Uri?) {
        uri ?: return
        val resolver = context?.contentResolver ?: return
        val fileName = runCatching { resolveDisplayName(uri.scheme, uri, resolver) }.getOrNull() ?: return
        val inputStream = runCatching { resolver.openInputStream(uri) }.getOrNull() ?: return

        presenter.importFont(fileName, inputStream)
    }

    /**
     * A file URI yields its last path segment. A content URI yields the DISPLAY_NAME of the first
     * row, or null when the query returns no cursor or no rows. Any other scheme gives null.
     */
    private fun resolveDisplayName(
        scheme: String?,
        uri: Uri,
        resolver: ContentResolver,
    ): String? = when (scheme) {
        "file" -> uri.lastPathSegment

        "content" -> {
            // The cursor is closed by use whether or not a row is found. getColumnIndexOrThrow
            // throws if the column is missing, and the caller's runCatching catches that.
            val returnCursor = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            returnCursor?.use {
                if (it.moveToFirst()) {
                    it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                } else {
                    null
                }
            }
        }

        else -> null
    }

    /**
     * Like openTTSSettings, a touch-zone dialog already present under this tag stops a duplicate
     * from being shown.
     */
    override fun showTouchZoneSettingsDialog(settings: Map<TouchZones, TouchZoneActions>) {
        if (parentFragmentManager.findFragmentByTag(TAG_DIALOG_TOUCH_ZONES_SETTINGS) != null) return
        ReaderTouchZonesSettingsDialogFragment.newInstance(settings)
            .show(parentFragmentManager, TAG_DIALOG_TOUCH_ZONES_SETTINGS)
    }

    /**
     * Wires every control listener once per view; called from onViewCreated.
     */
    private fun setupAll() {
        setSwitchListeners()
        setPlusMinusTogglesListeners()
        setThemePickerListeners()
        setupTouchZonesButton()
        setBrightnessListeners()
        setupAlignButtons()
        setupModeButtons()
        setScreenOffTimePanelListeners()
        setupResultListeners()
        setupKeyListener()
        setupCustomStatusBarListeners()
    }

    /**
     * Both child dialogs are shown in parentFragmentManager, the same manager that the
     * fragment-ktx setFragmentResultListener registers with, so their results arrive here. A
     * bundle without the parcelable is ignored.
     */
    private fun setupResultListeners() {
        setFragmentResultListener(REQUEST_TTS_SETTINGS) { _, bundle ->
            val result = bundle.getParcelable<ReaderTtsSettingsDialogFragment.ResultData>(
                RESULT_TTS_SETTINGS,
            )
            if (result != null) {
                presenter.saveTtsSettings(
                    TtsSettings(
                        result.engine,
                        result.voice,
                        result.pitch,
                        result.speechRate,
                        result.sentencePauseMillis,
                        result.paragraphPauseMillis,
                    ),
                )
            }
        }
        setFragmentResultListener(REQUEST_TOUCH_ZONES) { _, bundle ->
            val result = bundle.getParcelable<ReaderTouchZonesSettingsDialogFragment.ResultData>(
                RESULT_TOUCH_ZONES,
            )
            if (result != null) {
                presenter.saveTouchZones(result.getSettings())
            }
        }
    }

    /**
     * Every back event is consumed, both down and up, so the dialog's default cancel never runs.
     * Only the up event acts.
     */
    private fun setupKeyListener() {
        requireDialog().setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // In extended mode back is used by handleBackPress; otherwise the dialog is
                // dismissed.
                if (event.action == KeyEvent.ACTION_UP && !handleBackPress()) {
                    dismiss()
                }
                true
            } else {
                false
            }
        }
    }

    /**
     * Returns true when back was handled in extended mode by asking the presenter to save the
     * settings. False means the caller should dismiss.
     */
    private fun handleBackPress(): Boolean =
        if (presenter.mode == ReaderSettings.Mode.EXTENDED) {
            presenter.onSaveSettings()
            true
        } else {
            false
        }

    private fun setupAlignButtons() {
        fragmentBinding.simpleSettings.run {
            alignLeftButton.setOnClick {
                presenter.setTextAlign(TextSettings.AlignMode.Left)
            }
            alignJustifyButton.setOnClick {
                presenter.setTextAlign(TextSettings.AlignMode.Justify)
            }
        }
    }

    /**
     * The reader-mode buttons act only when their click leaves them checked. The touch-zones entry
     * is shown for page mode and hidden for scroll mode, matching bindReaderMode.
     */
    private fun setupModeButtons() {
        val extendedSettings = fragmentBinding.extendedSettings
        val simpleSettings = fragmentBinding.simpleSettings
        simpleSettings.pageModeButton.setOnClick {
            if (simpleSettings.pageModeButton.isChecked) {
                presenter.setReaderMode(TextSettings.ReaderMode.Page())
                extendedSettings.touchZonesSettingsButton.isVisible = true
            }
        }
        simpleSettings.scrollModeButton.setOnClick {
            if (simpleSettings.scrollModeButton.isChecked) {
                presenter.setReaderMode(TextSettings.ReaderMode.Scroll)
                extendedSettings.touchZonesSettingsButton.isVisible = false
            }
        }
        simpleSettings.toExtendedSettings.setOnClick {
            presenter.onResetSettings()
        }
        extendedSettings.oneColumnMode.setOnClick {
            presenter.setColumnCount(1)
        }
        extendedSettings.twoColumnMode.setOnClick {
            presenter.setColumnCount(2)
        }
        extendedSettings.orientationAuto.setOnClick {
            presenter.setOrientation(ScreenSettings.Orientation.Auto)
        }
        extendedSettings.orientationPortrait.setOnClick {
            presenter.setOrientation(ScreenSettings.Orientation.Portrait)
        }
        extendedSettings.orientationLandscape.setOnClick {
            presenter.setOrientation(ScreenSettings.Orientation.Landscape)
        }
        extendedSettings.resetAllSettingsButton.setOnClick {
            // Confirmation dialog styled with the fragment's dialog theme; the negative button
            // passes a null listener, which only closes it.
            MaterialAlertDialogBuilder(requireContext(), theme)
                .setTitle(getString(R.string.j1))
                .setMessage(getString(R.string.i1))
                .setPositiveButton(getString(R.string.h1)) { _, _ ->
                    presenter.onBackPressed()
                }
                .setNegativeButton(getString(R.string.g1), null)
                .show()
        }
        extendedSettings.openTTSSettings.setOnClick {
            presenter.openTouchZones()
        }
        extendedSettings.toSimpleSettings.setOnClick {
            presenter.onSaveSettings()
        }
    }

    /**
     * Status-bar switches report their checked state on click. The alpha slider works in inverted
     * units.
     */
    private fun setupCustomStatusBarListeners() {
        fragmentBinding.extendedSettings.run {
            showSystemStatusBarSwitch.onCheckChanged { isChecked ->
                presenter.setShowSystemStatusBar(isChecked)
            }
            showClockSwitch.onCheckChanged { isChecked ->
                presenter.setShowClock(isChecked)
            }
            showBatterySwitch.onCheckChanged { isChecked ->
                presenter.setShowBattery(isChecked)
            }
            showProgressSwitch.onCheckChanged { isChecked ->
                presenter.setShowProgressBar(isChecked)
            }
            // Only user drags are sent. The stored alpha is 1 minus the slider value, so a slider
            // at 0.25 saves 0.75.
            customStatusBarAlphaSlider.addOnChangeListener { _, value, fromUser ->
                if (fromUser) {
                    presenter.setAlpha(1.0f - value)
                }
            }
            // Shows the slider value as a whole percentage; 0.25 is shown as 25%.
            customStatusBarAlphaSlider.setLabelFormatter { value ->
                "${(value * 100f).toInt()}%"
            }
        }
    }

    /**
     * The two brightness panels mirror each other. A user change on either panel goes to the
     * presenter and is copied into the other panel. The fromUser check keeps these copies from
     * being sent back again.
     */
    private fun setBrightnessListeners() {
        fragmentBinding.simpleSettings.brightnessPanel.onStateChanged = { _, state, fromUser ->
            if (fromUser) {
                presenter.setBrightness(state.brightness, state.isAuto)
                fragmentBinding.extendedSettings.brightnessPanel.run {
                    brightness = state.brightness
                    isAuto = state.isAuto
                }
            }
        }
        fragmentBinding.extendedSettings.run {
            brightnessPanel.onStateChanged = { _, state, fromUser ->
                if (fromUser) {
                    presenter.setBrightness(state.brightness, state.isAuto)
                    fragmentBinding.simpleSettings.brightnessPanel.run {
                        brightness = state.brightness
                        isAuto = state.isAuto
                    }
                }
            }
            brightnessGestureSwitch.onCheckChanged { isChecked ->
                presenter.setUseTapZones(isChecked)
            }
        }
    }

    /**
     * Each custom color picker sends a complete scheme: its own new colors paired with the other
     * picker's current colors.
     */
    private fun setThemePickerListeners() {
        fragmentBinding.simpleSettings.themePicker.onSelectedSchemeChanged = { _, colorScheme, fromUser ->
            if (fromUser) {
                presenter.setColorScheme(colorScheme)
            }
        }
        fragmentBinding.extendedSettings.run {
            fontColorPicker.onChangeColor = { colors ->
                presenter.setCustomColorScheme(
                    TextSettings.CustomColorScheme(
                        TextSettings.CustomColorScheme.ColorPair(colors.gradientColor, colors.finalColor),
                        TextSettings.CustomColorScheme.ColorPair(
                            backgroundColorPicker.colors.gradientColor,
                            backgroundColorPicker.colors.finalColor,
                        ),
                    ),
                )
            }
            backgroundColorPicker.onChangeColor = { colors ->
                presenter.setCustomColorScheme(
                    TextSettings.CustomColorScheme(
                        TextSettings.CustomColorScheme.ColorPair(
                            fontColorPicker.colors.gradientColor,
                            fontColorPicker.colors.finalColor,
                        ),
                        TextSettings.CustomColorScheme.ColorPair(colors.gradientColor, colors.finalColor),
                    ),
                )
            }
        }
    }

    private fun setupTouchZonesButton() {
        fragmentBinding.extendedSettings.touchZonesSettingsButton.setOnClick {
            presenter.onSettingsOpened()
        }
    }

    /**
     * The plus-minus toggles forward every value change, with no fromUser filter.
     */
    private fun setPlusMinusTogglesListeners() {
        fragmentBinding.simpleSettings.fontSizePlusMinusToggle.onValueChanged = { _, value ->
            presenter.setFontSize(value)
        }
        fragmentBinding.extendedSettings.run {
            horizontalMarginPlusMinusToggle.onValueChanged = { _, value ->
                presenter.setHorizontalMargin(value)
            }
            lineHeightPlusMinusToggle.onValueChanged = { _, value ->
                presenter.setLineHeight(value)
            }
        }
    }

    /**
     * Only changes the user made reach the presenter; values set while binding state are not sent
     * back.
     */
    private fun setScreenOffTimePanelListeners() {
        fragmentBinding.extendedSettings.screenOffTimePanel.onScreenOffTimeChanged = { _, screenOffTime, fromUser ->
            if (fromUser) presenter.setScreenOffTime(screenOffTime)
        }
    }

    /**
     * Reads the WebView version from the arguments. At that version or below, the hyphenation
     * switch gets no listener and is shown dimmed with replacement text.
     */
    private fun setSwitchListeners() {
        val screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }
        fragmentBinding.extendedSettings.run {
            // hyphenation is available only with WebView versions above 57
            if (screen.webViewVersion > 57) {
                hyphenationSwitch.onCheckChanged { isChecked ->
                    presenter.setHyphenated(isChecked)
                }
            } else {
                hyphenationSwitch.alpha = 0.4f
                hyphenationText.alpha = 0.4f
                hyphenationText.text = getText(R.string.b1)
            }
            volumeButtonsUseSwitch.onCheckChanged { isChecked ->
                presenter.setUseVolumeButtons(isChecked)
            }
            animationPageSwitch.onCheckChanged { isChecked ->
                presenter.setAnimationEnabled(isChecked)
            }
            customColorSchemeSwitch.setOnClick {
                presenter.setUseCustomTheme(customColorSchemeSwitch.isChecked)
            }
        }
    }

    /**
     * Reports the switch's checked state through the click hook.
     */
    private fun SwitchCompat.onCheckChanged(action: (Boolean) -> Unit) {
        setOnClick {
            action(isChecked)
        }
    }

    /**
     * Binds every text-related control from one TextSettings snapshot. The font spinner comes last
     * because it rebuilds its adapter and replaces any open popup.
     */
    private fun bindTextSettings(textSettings: TextSettings) {
        setUpThemePicker(textSettings)
        bindLineSpacing(textSettings.lineHeight)
        bindFontSize(textSettings.fontSettings.fontSize)
        bindMarginSize(textSettings.marginHorizontal)
        bindAlignMode(textSettings)
        bindReaderMode(textSettings)
        bindColumns(textSettings.columnsCount)
        setUpFontSpinner(textSettings.fontSettings.font, textSettings.fontSettings.availableFonts)
    }

    /**
     * The pickers group is animated only when its visibility disagrees with the setting. For
     * example, custom colors selected while the group is gone starts a show animation.
     */
    private fun setUpThemePicker(textSettings: TextSettings) {
        fragmentBinding.simpleSettings.themePicker.setup(textSettings)
        fragmentBinding.extendedSettings.run {
            customColorSchemeSwitch.setSwitchChecked(textSettings.isCustomColorSchemeSelected)
            if (customColorSchemePickersGroup.isGone == textSettings.isCustomColorSchemeSelected) {
                colorAnimator = startConstraintGroupAnimation(
                    textSettings.isCustomColorSchemeSelected,
                    customColorSchemePickersGroup,
                    listOf(fontColorPicker, backgroundColorPicker),
                    colorAnimator,
                ) { colorAnimator = null }
            }
            val fontColor = textSettings.customColorScheme.fontColor
            fontColorPicker.colors = ColorPickerView.Colors(fontColor.gradientColor, fontColor.finalColor)
            val backgroundColor = textSettings.customColorScheme.backgroundColor
            backgroundColorPicker.colors =
                ColorPickerView.Colors(backgroundColor.gradientColor, backgroundColor.finalColor)
        }
    }

    /**
     * Rebuilds the font list with one extra entry at the end whose path is blank; picking it
     * starts an import instead of selecting a font. Any open popup is dismissed first, since its
     * adapter is replaced.
     */
    private fun setUpFontSpinner(font: TextSettings.Font, availableFonts: List<TextSettings.Font>) {
        fontPopup?.dismiss()
        val fontListWithPicker = availableFonts.toMutableList()
        val pickerTitle = requireContext().getString(R.string.m1)
        fontListWithPicker.add(TextSettings.Font.ExternalFont(pickerTitle, ""))
        val spinnerAdapter = FontSpinnerAdapter(requireContext(), fontListWithPicker) { deletedFont ->
            fontPopup?.dismiss()
            messageManager?.showInfoMessage(getString(R.string.d, deletedFont.fontVisualName))
            presenter.removeExternalFont(deletedFont as TextSettings.Font.ExternalFont)
        }
        // indexOf returns -1 when the current font is not in the list, which leaves no row marked
        // as selected.
        spinnerAdapter.selectedPosition = fontListWithPicker.indexOf(font)
        fragmentBinding.simpleSettings.run {
            fontSpinner.text = font.fontVisualName
            fontSpinner.typeface = font.loadTypeface(requireContext().assets)
            fontSpinner.setOnClick {
                fontPopup?.dismiss()
                // A new popup is built on every click, after the previous one is dismissed, so at
                // most one popup is open.
                val popup = ListPopupWindow(requireContext()).apply {
                    setAnchorView(fontSpinner)
                    // The vertical offset flips sign at SDK M and below.
                    setVerticalOffset(if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) -fontSpinner.height else fontSpinner.height)
                    setAdapter(spinnerAdapter)
                    val rect = Rect()
                    root.offsetDescendantRectToMyCoords(fontSpinner, rect)
                    // The popup height runs from the top of the panel to the bottom of the
                    // spinner; a spinner at top 300 with height 48 gives 348.
                    setHeight(rect.top + fontSpinner.height)
                    setOnItemClickListener { _, _, position, _ ->
                        val selected = fontListWithPicker[position]
                        messageManager?.showInfoMessage(getString(R.string.c, selected.fontVisualName))
                        // A blank path marks the appended picker entry. From SDK M through P the
                        // read permission is requested first; on other levels the picker opens
                        // directly.
                        if (selected.fontPath.isBlank()) {
                            val sdk = Build.VERSION.SDK_INT
                            if (sdk >= Build.VERSION_CODES.M && sdk < Build.VERSION_CODES.Q) {
                                permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                            } else {
                                pickFont.launch("")
                            }
                        } else {
                            presenter.setFont(selected)
                            spinnerAdapter.selectedPosition = availableFonts.indexOf(selected)
                            fontSpinner.text = selected.fontVisualName
                            fontSpinner.typeface = selected.loadTypeface(requireContext().assets)
                        }
                        // Inside apply, this dismiss resolves to the popup, so it closes the list
                        // rather than the dialog.
                        dismiss()
                    }
                }
                fontPopup = popup
                popup.show()
                // Selection and scrollbar settings are applied after show, once the popup's list
                // view exists.
                fontPopup?.setSelection(spinnerAdapter.selectedPosition)
                fontPopup?.listView?.isScrollbarFadingEnabled = false
            }
        }
    }

    /**
     * Binds the switches for hyphenation, page animation and volume buttons. Hyphenation is forced
     * off and disabled at the same WebView version cut-off used in setSwitchListeners.
     */
    private fun bindTextSettingsSwitches(
        textSettings: TextSettings,
        screenSettings: ScreenSettings,
    ) {
        val screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }
        fragmentBinding.extendedSettings.run {
            if (screen.webViewVersion > 57) {
                hyphenationSwitch.setSwitchChecked(textSettings.isHyphenated)
            } else {
                hyphenationSwitch.setSwitchChecked(false)
                hyphenationSwitch.isEnabled = false
            }
            animationPageSwitch.setSwitchChecked(textSettings.isAnimationEnabled)
            volumeButtonsUseSwitch.setSwitchChecked(screenSettings.useVolumeButtons)
        }
        setUpCustomStatusBar(screenSettings)
    }

    /**
     * The toggle is given the allowed steps and the current value; the line-height and margin
     * toggles below follow the same pattern.
     */
    private fun bindFontSize(currentFontSize: Int) {
        fragmentBinding.simpleSettings.fontSizePlusMinusToggle.setValues(
            TextSettings.FontSettings.fontSizes,
            currentFontSize,
        )
    }

    private fun bindLineSpacing(currentSpaceHeight: Int) {
        fragmentBinding.extendedSettings.lineHeightPlusMinusToggle.setValues(
            TextSettings.fontScales,
            currentSpaceHeight,
        )
    }

    private fun bindMarginSize(currentMargin: Int) {
        fragmentBinding.extendedSettings.horizontalMarginPlusMinusToggle.setValues(
            TextSettings.marginOptions,
            currentMargin,
        )
    }

    /**
     * Both ReaderMode cases also set the touch-zones entry's visibility, just as the mode buttons
     * do.
     */
    private fun bindReaderMode(textSettings: TextSettings) {
        val extendedSettings = fragmentBinding.extendedSettings
        when (textSettings.readerMode) {
            is TextSettings.ReaderMode.Page -> {
                fragmentBinding.simpleSettings.pageModeButton.isChecked = true
                extendedSettings.touchZonesSettingsButton.isVisible = true
            }

            TextSettings.ReaderMode.Scroll -> {
                fragmentBinding.simpleSettings.scrollModeButton.isChecked = true
                extendedSettings.touchZonesSettingsButton.isVisible = false
            }
        }
    }

    /**
     * Other align modes leave both buttons unchanged.
     */
    private fun bindAlignMode(textSettings: TextSettings) {
        fragmentBinding.simpleSettings.run {
            when (textSettings.alignMode) {
                TextSettings.AlignMode.Justify -> alignJustifyButton.isChecked = true
                TextSettings.AlignMode.Left -> alignLeftButton.isChecked = true
                else -> Unit
            }
        }
    }

    /**
     * Only one or two columns are expected; any other count throws IllegalStateException through
     * error().
     */
    private fun bindColumns(columns: Int) {
        fragmentBinding.extendedSettings.run {
            when (columns) {
                1 -> oneColumnMode.isChecked = true
                2 -> twoColumnMode.isChecked = true
                else -> error("unexpected value")
            }
        }
    }

    private fun bindScreenSettings(screenSettings: ScreenSettings) {
        bindOrientation(screenSettings)
        bindBrightness(screenSettings)
        bindScreenOffTime(screenSettings.screenOffTime)
    }

    private fun bindOrientation(screenSettings: ScreenSettings) {
        fragmentBinding.extendedSettings.run {
            when (screenSettings.orientation) {
                ScreenSettings.Orientation.Auto -> orientationAuto.isChecked = true
                ScreenSettings.Orientation.Portrait -> orientationPortrait.isChecked = true
                ScreenSettings.Orientation.Landscape -> orientationLandscape.isChecked = true
                else -> Unit
            }
        }
    }

    /**
     * The custom status-bar group is visible only while the system status bar is hidden. It
     * animates only when its current visibility disagrees with the setting; otherwise the gone
     * state is set directly.
     */
    private fun setUpCustomStatusBar(screenSettings: ScreenSettings) {
        fragmentBinding.extendedSettings.run {
            showSystemStatusBarSwitch.setSwitchChecked(screenSettings.showSystemStatusBar)
            showClockSwitch.setSwitchChecked(screenSettings.showClock)
            showBatterySwitch.setSwitchChecked(screenSettings.showBattery)
            showProgressSwitch.setSwitchChecked(screenSettings.showProgress)
            // Shown inverted, matching the listener that stores 1 minus the slider value.
            customStatusBarAlphaSlider.value = 1.0f - screenSettings.customBarAlpha
            if (customStatusBarGroup.isVisible == screenSettings.showSystemStatusBar) {
                statusBarAnimator = startConstraintGroupAnimation(
                    !screenSettings.showSystemStatusBar,
                    customStatusBarGroup,
                    listOf(showClockSwitch, showBatterySwitch, showProgressSwitch, customStatusBarAlphaSlider),
                    statusBarAnimator,
                ) { statusBarAnimator = null }
            } else {
                customStatusBarGroup.isGone = screenSettings.showSystemStatusBar
            }
        }
    }

    /**
     * Both panels get the same level and auto flag. In auto mode, refreshBrightness is also called
     * on each panel.
     */
    private fun bindBrightness(screenSettings: ScreenSettings) {
        fragmentBinding.simpleSettings.run {
            brightnessPanel.isAuto = screenSettings.isBrightnessAuto
            brightnessPanel.brightness = screenSettings.brightnessPercent
            if (screenSettings.isBrightnessAuto) {
                brightnessPanel.refreshBrightness()
            }
        }
        fragmentBinding.extendedSettings.run {
            brightnessPanel.isAuto = screenSettings.isBrightnessAuto
            brightnessPanel.brightness = screenSettings.brightnessPercent
            if (screenSettings.isBrightnessAuto) {
                brightnessPanel.refreshBrightness()
            }
            brightnessGestureSwitch.isChecked = screenSettings.brightnessGesture
        }
    }

    private fun bindScreenOffTime(screenOffTime: ScreenSettings.ScreenOffTime) {
        fragmentBinding.extendedSettings.screenOffTimePanel.setScreenOffTime(screenOffTime)
    }

    /**
     * Sets the state without the thumb animation, so bound values appear at once.
     */
    private fun SwitchCompat.setSwitchChecked(isChecked: Boolean) {
        this.isChecked = isChecked
        jumpDrawablesToCurrentState()
    }

    /**
     * Snapshot of a view's natural height and vertical margins, taken when it is constructed.
     * fullHeight is the space the view takes in the group animation.
     */
    class AnimationParams(view: View) {
        val height: Int
        val topMargin: Int
        val bottomMargin: Int

        init {
            // Measuring at the current width with an unspecified height gives the height the
            // content wants, even when the view is currently collapsed by an animation.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(view.measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            )
            height = view.measuredHeight
            topMargin = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            bottomMargin = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        }

        val fullHeight: Int
            get() = height + topMargin + bottomMargin
    }

    /**
     * Applies the shared look to a tap target: no tint, outer circle from a theme color, a shadow,
     * and tapping outside cancels.
     */
    private fun TapTarget.decorate(): TapTarget {
        tintTarget(false)
        outerCircleColorInt(requireContext().resolveThemeColor(R.attr.d))
        drawShadow(true)
        cancelable(true)
        return this
    }

    /**
     * Full screen height minus a dimension resource. It is used for the landscape extended panel
     * and for the portrait window height.
     */
    private fun computeSmallHeight(): Int {
        val context = requireActivity()
        val dimensionOffset = context.resources.getDimensionPixelSize(R.dimen.d)
        return context.screenHeight() - dimensionOffset
    }

    /**
     * Multiplying before dividing keeps integer precision; a 2000 px screen gives 1200, whereas 6
     * / 10 first would be 0.
     */
    private fun computeLargeHeight(): Int {
        val activity = requireActivity()
        return activity.screenHeight() * 6 / 10
    }

    private fun readOrientation() = requireContext().resources.configuration.orientation

    /**
     * Landscape docks the window to the end edge, with a width of screen height plus 100 px and
     * full height. Portrait spans the width at computeSmallHeight and docks to the bottom. Other
     * orientations leave the window as it is.
     */
    private fun updateWindowLayout() {
        if (readOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            val window = requireDialog().window ?: return
            window.setLayout(requireActivity().screenHeight() + 100, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.END)
        } else if (readOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            val window = requireDialog().window ?: return
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, computeSmallHeight())
            window.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Runs the tap-target tour over the dialog window and, when it finishes or is cancelled, tells
     * the presenter to switch to the toured mode. With touch exploration on, the tour is skipped
     * and the mode changes at once.
     */
    private fun showTapTargets(
        targets: List<TapTarget>,
        mode: ReaderSettings.Mode,
    ) {
        if (accessibilityManager.isTouchExplorationEnabled) {
            presenter.changeMode(mode)
        } else {
            // Not checked on the touch-exploration path above, which only changes the presenter's
            // mode.
            if (dismissed) return
            val sequence = TapTargetSequence(dialog)
                .targets(targets)
                .listener(object : TapTargetSequence.Listener {
                    override fun onSequenceCanceled(lastTarget: TapTarget?) {
                        presenter.changeMode(mode)
                    }

                    override fun onSequenceFinish() {
                        presenter.changeMode(mode)
                    }

                    // After each step, the row of the next target is scrolled into view using the
                    // id arithmetic. For example, finishing target 1 (the status-bar switch)
                    // scrolls to target 2, the line-height toggle.
                    override fun onSequenceStep(lastTarget: TapTarget?, targetClicked: Boolean) {
                        if (dismissed) {
                            tapSequence?.cancel()
                        }
                        lastTarget ?: return

                        if (mode == ReaderSettings.Mode.EXTENDED) {
                            val extendedSettings = fragmentBinding.extendedSettings
                            when (lastTarget.id() + 1) {
                                1 -> extendedSettings.scrollRowIntoView(extendedSettings.showSystemStatusBarSwitch)
                                2 -> extendedSettings.scrollRowIntoView(extendedSettings.lineHeightPlusMinusToggle)
                                3 -> extendedSettings.scrollRowIntoView(extendedSettings.horizontalMarginPlusMinusToggle)
                                4 -> extendedSettings.scrollRowIntoView(extendedSettings.columnsMode)
                            }
                        }
                    }
                })
            // Stored before start, so onDismiss and the step listener can cancel it. The flag is
            // checked again here because dismissal may have happened while the sequence was being
            // built.
            tapSequence = sequence
            if (dismissed) {
                sequence.cancel()
                return
            }
            sequence.start()
        }
    }

    /**
     * Scrolls the extended panel just far enough to bring a row's bottom into view, and only if it
     * lies below the visible area. For example, a top of 900 and height 60 in an 800 px area
     * scrolled to 0 scrolls to 160.
     */
    private fun IncludeReaderDialogSettingsExtendedBinding.scrollRowIntoView(view: View) {
        val childRect = Rect()
        root.offsetDescendantRectToMyCoords(view, childRect)
        if (childRect.top + view.height > scrollContent.height + scrollContent.scrollY) {
            root.scrollTo(0, childRect.top - scrollContent.height + view.height)
        }
    }

    /**
     * Logs a screen view with a fixed name, this class's name and a fixed category; it is called
     * on every resume.
     */
    private fun trackScreenView() {
        eventManager.trackEvent(
            EventManager.AuthorTodayEvent.Screen(
                SCREEN_NAME,
                ReaderSettingsDialogFragment::class.java.name,
                "reader",
            ),
        )
    }

    /**
     * Parcelable arguments for the dialog: the WebView version gates hyphenation, and the mode,
     * SIMPLE by default, picks the panel on creation.
     */
    @Parcelize
    class Screen(
        val webViewVersion: Int,
        val mode: ReaderSettings.Mode = ReaderSettings.Mode.SIMPLE,
    ) : AuthorTodaySimpleDialogFragmentScreen()

    companion object {
        private const val SCREEN_NAME = "reader_settings"
        private const val TAG_DIALOG_TTS_SETTINGS = "app.author.today.reader.TAG_DIALOG_TTS_SETTINGS"
        private const val TAG_DIALOG_TOUCH_ZONES_SETTINGS = "app.author.today.reader.TAG_DIALOG_TOUCH_ZONES_SETTINGS"
        private const val REQUEST_TTS_SETTINGS = "app.author.today.reader.tts_settings_request"
        private const val RESULT_TTS_SETTINGS = "app.author.today.reader.tts_settings_result"
        private const val REQUEST_TOUCH_ZONES = "app.author.today.reader.touch_zones_request"
        private const val RESULT_TOUCH_ZONES = "app.author.today.reader.touch_zones_result"

        /**
         * Creates the dialog in simple mode, storing the Screen under its class name, the same key
         * every argument read in this class uses.
         */
        fun newInstance(webViewVersion: Int): ReaderSettingsDialogFragment {
            val screen = Screen(webViewVersion)
            // Instantiated through the class's no-argument constructor and held as the base type,
            // then cast back when returned.
            val fragment: BaseDialogFragment = ReaderSettingsDialogFragment::class.java.newInstance()
            fragment.arguments = Bundle().apply {
                putParcelable(screen.javaClass.name, screen)
            }
            return fragment as ReaderSettingsDialogFragment
        }
    }
}
