/*
 * Drives the reader's bottom progress bar, whose slider and labels show either pages or a
 * percentage. The host calls updateState first to pick the mode, then updatePageProgress or
 * updateScrollProgress to push the position. A mode switch resets the slider, hides the
 * information views and attaches a change listener for that mode. Only user drags reach the
 * progress callback. The two update methods do nothing unless readerMode already matches their
 * mode, and the first of them fades the information views in.
 */
package app.author.today.reader.presentation.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.author.today.core.extensions.fadeIn
import app.author.today.core.extensions.scaleProgress
import app.author.today.reader.R
import app.author.today.reader.databinding.ViewProgressBarBinding
import app.author.today.reader.domain.entity.TextSettings
import com.google.android.material.slider.Slider
import kotlin.math.roundToInt

/**
 * A view that represents the progress through the content and lets the user change it.
 * Depending on whether the reader is in page mode or in scroll mode, the slider switches either the page or the percentage.
 * [progressBarBinding] provides access to the inner ui components, including the contents button.
 *
 * Inherited from ConstraintLayout.
 */
class ProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot, so the inner views become children of this layout; the public
     * progressBarBinding returns this same instance.
     */
    private val binding = ViewProgressBarBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Lets showInformation run its fade-in only once per mode; hideInformationViews sets it back
     * to false.
     */
    private var informationVisible = false
    /**
     * Stays null until the first updateState, so both progress update methods return early before
     * that call.
     */
    private var readerMode: TextSettings.ReaderMode? = null
    val progressBarBinding get() = binding

    /**
     * Drops the previous mode's listeners so that a drag is not handled by both the page and the
     * percentage handlers.
     */
    private fun resetSlider() {
        binding.progressSlider.apply {
            clearOnChangeListeners()
            clearOnSliderTouchListeners()
        }
    }

    private fun hideInformationViews() {
        binding.currentText.isVisible = false
        binding.progressSlider.isVisible = false
        binding.startText.isVisible = false
        binding.totalText.isVisible = false
        informationVisible = false
    }

    /**
     * Uses a placeholder range of 1..2 until updatePageProgress applies the real page count.
     */
    private fun setupPageMode() {
        if (readerMode != readerMode) return
        hideInformationViews()
        readerMode = TextSettings.ReaderMode.Page()
        binding.currentText.apply {
            text = ""
            isVisible = true
        }
        binding.progressSlider.apply {
            value = 1f
            stepSize = 1f
            valueFrom = 1f
            valueTo = 2f
            setLabelFormatter { formatPageLabel(it) }
        }
    }

    private fun formatPageLabel(value: Float) = "стр. ${value.toInt()}"

    /**
     * Reports only user drags and converts the value through scaleProgress against the slider's
     * valueTo.
     */
    fun handlePageSliderChange(
        onNewProgressForced: ((Double) -> Unit)?,
        slider: Slider,
        value: Float,
        fromUser: Boolean
    ) {
        if (!fromUser) return
        val newProgress = value.scaleProgress(slider.valueTo).toDouble()
        onNewProgressForced?.invoke(newProgress)
    }

    /**
     * Uses a fixed range of 0..100 with step 1, so each slider stop is one whole percent.
     */
    private fun setupScrollMode() {
        hideInformationViews()
        readerMode = TextSettings.ReaderMode.Scroll
        binding.currentText.isVisible = false
        binding.progressSlider.apply {
            stepSize = 1f
            valueFrom = 0f
            valueTo = 100f
            value = 1f
            setLabelFormatter { formatPercentLabel(it) }
        }
    }

    private fun formatPercentLabel(value: Float) = "${value.toInt()}%"

    /**
     * Passes the slider value straight on as a percentage; changes made from code are ignored.
     */
    fun handleScrollSliderChange(
        onNewProgressForced: ((Double) -> Unit)?,
        value: Float,
        fromUser: Boolean
    ) {
        if (fromUser) onNewProgressForced?.invoke(value.toDouble())
    }

    /**
     * The page counter is faded in only in page mode, and invalidate asks for a redraw after the
     * views are made visible.
     */
    private fun showInformation(isPage: Boolean) {
        if (informationVisible) return
        if (isPage) {
            binding.currentText.apply { fadeIn(R.anim.fade_in, onStart = { isVisible = true }) }
        }
        binding.progressSlider.apply { fadeIn(R.anim.fade_in, onStart = { isVisible = true }) }
        binding.startText.apply { fadeIn(R.anim.fade_in, onStart = { isVisible = true }) }
        binding.totalText.apply { fadeIn(R.anim.fade_in, onStart = { isVisible = true }) }
        informationVisible = true
        invalidate()
    }

    private fun updatePageText(currentPage: Int, pagesSum: Int) {
        binding.currentText.text = context.getString(R.string.page_counter, currentPage, pagesSum)
    }

    /**
     * A NaN percent leaves the old text in place; 37.5 is shown as "(38%)".
     */
    private fun updatePercentText(percent: Float) {
        if (!percent.isNaN()) {
            binding.totalText.text = "(${percent.roundToInt()}%)"
        }
    }

    private fun setupPageSliderListener(onNewProgressForced: ((Double) -> Unit)?) {
        binding.progressSlider.addOnChangeListener { slider, value, fromUser ->
            handlePageSliderChange(onNewProgressForced, slider, value, fromUser)
        }
    }

    private fun setupScrollSliderListener(onNewProgressForced: ((Double) -> Unit)?) {
        binding.progressSlider.addOnChangeListener { _, value, fromUser ->
            handleScrollSliderChange(onNewProgressForced, value, fromUser)
        }
    }

    /**
     * The progress callback is bound only when the mode changes, so a new callback passed with the
     * same mode is not attached.
     */
    fun updateState(
        currentMode: TextSettings.ReaderMode,
        chapterData: String?,
        onProgressChanged: ((Double) -> Unit)?
    ) {

        // Assigns the text only when it differs from the current value.
        if (binding.startText.text != chapterData) {
            binding.startText.text = chapterData
        }

        // The action button is shown only when chapter data is present.
        binding.actionButton.isVisible = chapterData != null

        if (currentMode != readerMode) {
            resetSlider()
            if (currentMode is TextSettings.ReaderMode.Scroll) {
                setupScrollMode()
                setupScrollSliderListener(onProgressChanged)
            } else {
                setupPageMode()
                setupPageSliderListener(onProgressChanged)
            }
        }

    }

    /**
     * For example, 10 pages with page 4 gives a range of 1..10 and a value of 4.
     */
    fun updatePageProgress(percent: Float, currentPage: Int, pagesSum: Int) {

        if (readerMode !is TextSettings.ReaderMode.Page) return
        showInformation(true)

        binding.progressSlider.apply {
            // With one page or none, the slider is pinned to 1 on a 0..1 range and disabled, so it
            // cannot be dragged.
            if (pagesSum <= 1) {
                this.valueFrom = 0f
                this.valueTo = 1f
                this.value = 1f
                this.isEnabled = false
            } else {
                isEnabled = true
                this.valueFrom = 1f
                // valueTo is reassigned only when the page count has changed.
                if (pagesSum != this.valueTo.toInt()) {
                    this.valueTo = pagesSum.toFloat()
                }
                // A page outside 1..pagesSum leaves the slider value as it was, so it never falls
                // outside the range.
                if (currentPage.toFloat() >= this.valueFrom && currentPage.toFloat() <= this.valueTo) {
                    this.value = currentPage.toFloat()
                }
            }
        }

        updatePercentText(percent)
        updatePageText(currentPage, pagesSum)
    }

    /**
     * Ignored unless scroll mode is active.
     */
    fun updateScrollProgress(percent: Float) {
        if (readerMode !is TextSettings.ReaderMode.Scroll) return
        showInformation(false)

        binding.progressSlider.apply {
            // Out-of-range or NaN percents skip the update; 42.6 sets the value to 43 and the
            // label to "(43%)".
            if (percent <= valueTo && valueFrom <= percent) {
                isEnabled = true
                value = percent.roundToInt().toFloat()
                updatePercentText(value)
            }
        }
    }


}
