/*
 * Binds the reader view and toolbar to a ReaderPresenter built from the Screen arguments, and
 * relays in both directions. View callbacks for progress, chapter events, link taps and toolbar
 * clicks go to the presenter, and the presenter drives the screen through the Reader.View methods.
 * A content state renders the chapter at the presenter's progress, and a successful render is
 * reported to the presenter's ttsManager. Each child dialog is looked up by its tag before being
 * shown, so repeated taps open one copy. The binding is null outside the view's lifetime, so view
 * calls made then do nothing.
 */
package app.author.today.reader.presentation.view.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentFactory
import app.author.today.core.base_components.mvp.MvpBaseFragment
import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.core.extensions.koin
import app.author.today.feature_sleep_timer_api.data.contract.SleepTimerControllerProvider
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.navigation.features.WorkContentFeature
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen
import app.author.today.reader.R
import app.author.today.reader.databinding.FragmentReaderBinding
import app.author.today.reader.domain.entity.ScreenSettings
import app.author.today.reader.domain.usecases.contract.GetContent
import app.author.today.reader.presentation.contract.Reader
import app.author.today.reader.presentation.controller.contract.ReaderController
import app.author.today.reader.presentation.presenter.ReaderPresenter
import app.author.today.reader.presentation.view.dialog.ReaderMenuDialogFragment
import app.author.today.reader.presentation.view.dialog.ReaderSettingsDialogFragment
import app.author.today.reader.presentation.view.dialog.ReaderTtsSettingsDialogFragment
import app.author.today.reader.presentation.view.activity.OnThemeChangedInterface
import app.author.today.reader.presentation.view.readercolors.ReaderColorsManager
import app.author.today.reader.presentation.view.widget.onboarding.CustomOnBoarding
import app.author.today.reader.presentation.view.widget.onboarding.steps.BrightnessGestureStep
import androidx.webkit.WebViewCompat
import app.author.today.text_to_speech_api.entity.TtsSettings
import kotlinx.parcelize.Parcelize
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.auth.AtAccountManager
import java.lang.ref.WeakReference
import moxy.ktx.moxyPresenter

/**
 * The reader screen that ReaderActivity hosts: shows the chapter the presenter loads, reports the
 * reading position back to it and turns chapters at the ends of the text.
 */
class ReaderFragment : MvpBaseFragment(), Reader.View, SleepTimerControllerProvider {

    /**
     * chapterId and progress may be null; all four values go straight into the presenter.
     */
    @Parcelize
    class Screen(
        val workId: Int,
        val chapterId: Int?,
        val progress: Double?,
        val ttsAutoStart: Boolean
    ) : AuthorTodayFragmentScreen() {
        /**
         * The key is the runtime class name, which for this final class equals
         * Screen::class.java.name, the key the screen property reads.
         */
        override fun createFragment(factory: FragmentFactory) = ReaderFragment().apply {
            arguments = Bundle().apply { putParcelable(this@Screen.javaClass.name, this@Screen) }
        }
    }

    /**
     * Read once, on first use; it throws if the arguments hold nothing under the key or hold
     * another screen type.
     */
    private val screen: Screen by lazy {
        requireNotNull(requireArguments().getParcelable<AuthorTodayFragmentScreen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        } as Screen
    }

    /**
     * Moxy calls this only when it creates the presenter; the last argument is the account
     * manager's logged-in flow, and the other dependencies come from Koin by the constructor's
     * parameter types.
     */
    val presenter: ReaderPresenter by moxyPresenter {
        ReaderPresenter(
            screen.workId, screen.chapterId, screen.progress, screen.ttsAutoStart,
            koin().get(), koin().get(), koin().get(), koin().get(), koin().get(), koin().get<AtAccountManager>().loggedInFlow
        )
    }

    override val screenName: String = "reader"
    override val screenCategory: String = "reader"
    override val humanReadableScreenName: String = "reader"

    private var binding: FragmentReaderBinding? = null
    /**
     * Toggled by toggleUI; it decides whether the progress bar is shown.
     */
    private var uiVisible = true
    /**
     * A value of -1 means updateBrightness has not been called yet; the gesture code then starts
     * from 0.5.
     */
    private var brightness = -1f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentReaderBinding.inflate(inflater, container, false).also { binding = it }
        binding.readerView.setOnClickListener { ReaderFragmentScrollTouchToggle(this)() }
        // Every position change in the reader view goes to the presenter, which keeps the progress
        // used for rendering and the next-book dialog.
        binding.readerView.onProgressChanged = { _, progress -> presenter.updateProgress(progress) }
        binding.readerView.chapterEventListener = presenter::onChapterEvent
        binding.readerView.urlClickListener = presenter::onUrlClick
        binding.toolbar.readerToolbarBinding.settingsIcon.setOnClickListener { openSettings() }
        binding.toolbar.readerToolbarBinding.menuIcon.setOnClickListener { presenter.openReaderMenu() }
        binding.toolbar.readerToolbarBinding.checkBox.setOnClickListener { presenter.toggleTts() }
        binding.progressBar.progressBarBinding.actionButton.setOnClickListener { presenter.openContentMenu() }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reading resumes after the fragment is resumed and pauses before super.onPause.
        presenter.resumeReading()
    }

    override fun onPause() {
        presenter.pauseReading()
        super.onPause()
    }

    override fun onDestroyView() {
        // Once this is null, every later view call on the fragment becomes a no-op.
        binding = null
        super.onDestroyView()
    }

    /** Volume down turns the page forward, volume up back. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = when (keyCode) {
        // Returns true for the two volume keys so the caller treats them as handled; any other key
        // returns false.
        KeyEvent.KEYCODE_VOLUME_DOWN -> true.also { ReaderFragmentVolumeButtons1(this)() }
        KeyEvent.KEYCODE_VOLUME_UP -> true.also { ReaderFragmentVolumeButtons2(this)() }
        else -> false
    }

    /** One page forward; at the end of the chapter the page's script asks for the next chapter. */
    fun nextPage() {
        // Does nothing when there is no view.
        binding?.readerView?.nextPage2()
    }

    /** One page back; at the start of the chapter the page's script asks for the previous chapter. */
    fun previousPage() {
        binding?.readerView?.previousPage2()
    }

    /** The settings sheet; hyphenation is offered by the WebView's major version. */
    fun openSettings() {
        // A settings sheet already shown under this tag is not opened a second time.
        if (childFragmentManager.findFragmentByTag(TAG_SETTINGS) != null) return
        val webView = WebViewCompat.getCurrentWebViewPackage(requireContext())
        // Only the part before the first dot is used, so "119.0.6045.134" gives 119; a missing
        // package or a non-numeric part gives 0.
        val version = webView?.versionName?.substringBefore('.')?.toIntOrNull() ?: 0
        ReaderSettingsDialogFragment.newInstance(version).show(childFragmentManager, TAG_SETTINGS)
    }

    fun toggleUI() {
        // Flips the flag and shows or hides the progress bar to match.
        uiVisible = !uiVisible
        updateBars(animate = true)
    }

    fun updateBars(animate: Boolean, updateReader: Boolean = false) {
        binding?.progressBar?.isVisible = uiVisible
        // Only when asked does it also move the reader view to the presenter's current progress.
        if (updateReader) binding?.readerView?.setProgress(presenter.progress)
    }

    /** A vertical swipe along the edge: the brightness moves by the swiped share of the screen. */
    fun gestureBrightnessChange(difference: Float) {
        // Starting from no brightness, a difference of 0.2 gives 0.7; starting from 0.9, a
        // difference of 0.3 gives 1.2, which is clamped to 1. The local field changes only when
        // updateBrightness is called.
        val current = if (brightness < 0f) 0.5f else brightness
        presenter.setBrightness((current + difference).coerceIn(0.01f, 1f))
    }

    fun sendAnalytics() {
        // The screen event is tracked only when the event manager is enabled.
        if (eventManager.isEnabled) eventManager.trackEvent(EventManager.AuthorTodayEvent.Screen(screenName, javaClass.name, screenCategory))
    }

    /**
     * Opens another work or chapter in this same fragment through the presenter.
     */
    override fun reInit(workId: Int, chapterId: Int?, progress: Double?, ttsAutoStart: Boolean) =
        presenter.reInit(workId, chapterId, progress, ttsAutoStart)

    override fun setState(state: Reader.State) {
        val binding = binding ?: return
        when (state) {
            is Reader.State.OnLoading -> binding.progressBar.isVisible = false
            is Reader.State.OnContent -> {
                // The chapter's name becomes the activity title, falling back to the work's name
                // when the chapter has none.
                val data = state.readerData.content.data
                activity?.title = data.chapterName ?: data.workName
                // Renders at the presenter's progress; only a Success result tells the ttsManager
                // that this chapter of this work is on screen.
                binding.readerView.renderContent(state.readerData.content, presenter.progress) {
                    if (it is ReaderController.State.Success) presenter.ttsManager.onRenderSuccess(data.chapterId, data.workId, state.readerData.content, false)
                }
                binding.progressBar.isVisible = true
                binding.progressBar.setOnClickListener { ReaderFragmentSetupSettingsButton(this, WeakReference(this))() }
            }
            is Reader.State.OnError -> showNonCriticalError(state.errorState.errorMessage.toString())
        }
    }

    override fun updateProgress(progress: Double) {
        // Both the progress bar and the reader view are moved to the new position.
        binding?.let { ReaderFragmentUpdateProgress(it)(progress) }
        binding?.readerView?.setProgress(progress)
    }

    override fun showBackgroundLoading(show: Boolean) {}

    override fun openChromeTab(url: Uri) = openInBrowser(url.toString())

    override fun openInBrowser(url: String) {
        // Failures such as having no app that can open the link are swallowed.
        runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    }

    override fun showEducation(withTts: Boolean) {}
    override fun hideLoadingSmooth() {}
    override fun showMessage(msg: String) {
        messageManager?.showInfoMessage(msg)
    }

    override fun showNonCriticalError(msg: String) {
        messageManager?.showInfoMessage(msg, isError = true)
    }

    /**
     * The false argument goes on to the presenter's reloadContent.
     */
    override fun reload() = presenter.reloadContent(false)
    /** The work's name while its chapter loads, in the title the chapter's name takes when shown. */
    override fun updateLoadingStatus(loadingMessage: String) {
        activity?.title = loadingMessage
    }

    override fun openReaderMenu(workId: Int, chapterId: Int?) {
        // The menu opens only if none is already shown under its tag.
        if (childFragmentManager.findFragmentByTag(TAG_MENU) == null) ReaderMenuDialogFragment.create(workId, chapterId).show(childFragmentManager, TAG_MENU)
    }
    /** The work's contents over the reader, at the chapter read; a chapter picked there opens in the reader. */
    override fun openContentMenu(workId: Int, chapterId: Int) {
        if (childFragmentManager.findFragmentByTag(TAG_CONTENT) != null) return
        // The feature screen is expected to build a DialogFragment, which is shown over the reader
        // under TAG_CONTENT.
        val screen = WorkContentFeature.create(1, workId, chapterId).load() as AuthorTodayFragmentScreen
        (screen.createFragment(childFragmentManager.fragmentFactory) as DialogFragment).show(childFragmentManager, TAG_CONTENT)
    }
    override fun changeNextChapterButtonVisibility(show: Boolean?) {
        // A null value is treated like false, so the overlay is hidden.
        binding?.readerView?.showOverlay(show == true)
    }
    /** The toolbar's read-aloud control: checked while reading aloud (tap pauses), off when the chapter has no read-aloud. */
    override fun setTtsButtonState(state: Reader.PlayPauseTTS) {
        val checkBox = binding?.toolbar?.readerToolbarBinding?.checkBox ?: return
        // PAUSE gives an enabled, checked box; DISABLED gives a disabled, unchecked one; any other
        // state leaves it enabled and unchecked.
        checkBox.isEnabled = state != Reader.PlayPauseTTS.DISABLED
        checkBox.isChecked = state == Reader.PlayPauseTTS.PAUSE
    }
    override fun updateScreenSettings(settings: ScreenSettings) {}
    override fun updateSleepTimer(duration: Long?, timerWorkState: SleepTimerInfo.SleepTimerWorkState, isServiceAlive: Boolean?) {}
    override fun getParagraphId(autoStart: Boolean, idHandler: (String) -> Unit) {
        // The reader view answers through idHandler; with no view the handler is never called.
        binding?.readerView?.requestVisibleChapter(autoStart, idHandler)
    }

    override fun toUtterance(id: String) {
        // Moves the reader to the element with the given id.
        binding?.readerView?.goToChapter(id)
    }

    override fun openTtsSettings(ttsSettings: TtsSettings) {
        if (childFragmentManager.findFragmentByTag(TAG_TTS_SETTINGS) != null) return
        with(ttsSettings) {
            // A null engine or voice is passed to the dialog as an empty string.
            ReaderTtsSettingsDialogFragment.newInstance(engine.orEmpty(), voice.orEmpty(), pitch, speechRate, sentencePauseMillis, paragraphPauseMillis)
                .show(childFragmentManager, TAG_TTS_SETTINGS)
        }
    }
    /**
     * The dialog gets the presenter's current progress along with the work id.
     */
    override fun showNextBookDialog(workId: Int) = ReaderFragmentShowNextBookDialog(workId, this)(presenter.progress)
    override fun hideNextBookDialog() {
        (parentFragmentManager.findFragmentByTag("app.author.today.reader.TAG_READER_NEXT_BOOK_DIALOG_FRAGMENT") as? DialogFragment)?.dismiss()
    }
    override fun updateBrightness(brightness: Float) {
        this.brightness = brightness
        val window = activity?.window ?: return
        // The attributes are assigned back to the window so that the new brightness takes effect;
        // the value is stored even when there is no activity.
        window.attributes = window.attributes.also { it.screenBrightness = brightness }
    }

    /** The swipe-for-brightness hint over the page, in the reader's colours. */
    override fun showBrightnessGestureOnBoarding(show: Boolean) {
        val root = binding?.root ?: return
        // Nothing is added when show is false or there is no view.
        if (!show) return
        // Without reader colours, the hint falls back to a black background and white text.
        val colors = (ReaderFragmentInjectReaderColors(this, null, null)() as ReaderColorsManager).getColors(presenter.isNightMode)
        CustomOnBoarding(requireContext()).also { root.addView(it) }
            .start(listOf(BrightnessGestureStep(requireContext(), colors?.backgroundColor ?: Color.BLACK, colors?.fontColor ?: Color.WHITE)))
    }
    override fun showBrightnessValue(value: Int) {}
    override fun hideBrightnessValue() {}
    override fun onThemeChanged(isDarkLocal: Boolean) {
        (activity as? OnThemeChangedInterface)?.applyTheme(isDarkLocal)
    }
    override fun highlightTts(id: String?) {
        val reader = binding?.readerView ?: return
        // A null id releases the current highlight instead of selecting a chapter.
        if (id != null) reader.selectChapter(id) else reader.release()
    }

    /** Once, at the first read-aloud: what it does; OK clears the flag that shows it. */
    override fun showTtsDescription() {
        MaterialAlertDialogBuilder(requireContext()).setTitle(R.string.reader_tts_settings_title).setMessage(R.string.reader_tts_description)
            .setPositiveButton(android.R.string.ok) { _, _ -> presenter.ttsManager.onAcceptTtsDescription(createExceptionHandler {}) }.show()
    }
    /** A hint at the toolbar's read-aloud control. */
    override fun showTtsEducation() {
        Toast.makeText(requireContext(), R.string.reader_tts_education, Toast.LENGTH_LONG).show()
    }
    /**
     * Turns off auto-start of read-aloud in the presenter.
     */
    override fun cleanTtsAutoStart() = presenter.setTtsAutoStart(false)
    override fun getSleepTimerController() = presenter.getSleepTimerController()
    override fun openSleepTimerDialog() {}
    override fun showReviewDialogIfNeed() {}
    /** Newer text or a position saved elsewhere: on yes the reader opens it, else the loader keeps what is shown. */
    override fun showUpdateDialog(type: GetContent.UpdateTypes) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(if (type is GetContent.UpdateTypes.HasNewText) R.string.reader_update_new_text else R.string.reader_update_new_progress)
            .setPositiveButton(R.string.reader_update_accept) { _, _ ->
                if (type !is GetContent.UpdateTypes.HasNewProgress) presenter.handleReviewResult(true)
                else presenter.openChapter(type.newChapterId, type.newProgress ?: 0.0, true).also { presenter.handleReviewResult(false) }
            }
            .setNegativeButton(R.string.reader_update_decline) { _, _ -> presenter.handleReviewResult(false) }
            .setOnCancelListener { presenter.handleReviewResult(false) }.show()
    }

    private companion object {
        const val TAG_SETTINGS = "app.author.today.reader.TAG_DIALOG_SETTINGS"
        const val TAG_MENU = "app.author.today.reader.TAG_DIALOG_MENU"
        /**
         * This tag is the navigation feature's class name, which openContentMenu uses to find a
         * contents dialog that is already shown.
         */
        const val TAG_CONTENT = "app.author.today.navigation.features.WorkContentFeature"
        const val TAG_TTS_SETTINGS = "app.author.today.reader.TAG_DIALOG_TTS_SETTINGS"
    }
}
