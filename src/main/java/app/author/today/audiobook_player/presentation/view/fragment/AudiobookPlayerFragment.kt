/*
 * Renders an audiobook player screen from presenter states and forwards user input back to that
 * presenter. The presenter is created lazily from the Screen stored in the fragment arguments, and
 * it starts playback at once. Each onState call re-renders the whole view: a loading view, an
 * error view, or the full player built from one PlayerData snapshot. One shared popupWindow field
 * holds the speed, library-status or options popup, so at most one of them stays open and it is
 * dismissed when the view is destroyed.
 */
package app.author.today.audiobook_player.presentation.view.fragment

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.author.today.audiobook_player.R
import app.author.today.audiobook_player.databinding.FragmentPlayerBinding
import app.author.today.audiobook_player.databinding.IncludePlayerBinding
import app.author.today.audiobook_player.presentation.contract.AudioBookPlayer
import app.author.today.audiobook_player.presentation.enums.DownloadOptionItem
import app.author.today.audiobook_player.presentation.view.adapters.ChaptersAdapter
import app.author.today.audiobook_player.presentation.view.widgets.InLibraryStateWindow
import app.author.today.audiobook_player.presentation.view.widgets.OptionsWindow
import app.author.today.audiobook_player.presentation.view.widgets.SpeedsWindow
import app.author.today.core.base_components.BaseFragment
import app.author.today.core.base_components.mvp.MvpBaseFragment
import app.author.today.core.extensions.dp
import app.author.today.core.extensions.formatSeconds
import app.author.today.core.extensions.koin
import app.author.today.core.extensions.toSeconds
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.core.text.SumFormatter
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.feature_sleep_timer_api.data.contract.SleepTimerController
import app.author.today.feature_sleep_timer_api.data.contract.SleepTimerControllerProvider
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo.SleepTimerProgressType
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo.SleepTimerWorkState
import app.author.today.feature_sleep_timer_impl.presentation.view.dialog.SleepTimerDialogFragment
import app.author.today.navigation.features.ReportDialogFeature
import app.author.today.navigation_api.common.entity.report.ReportType
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen
import app.author.today.report_api.presentation.ShowReportDialog
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.slider.Slider
import com.like.LikeButton
import com.like.OnLikeListener
import io.github.aakira.napier.Napier
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.inject
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class AudiobookPlayerFragment : MvpBaseFragment(), AudioBookPlayer.View, SleepTimerControllerProvider {

    /**
     * Resolved on first access because getString needs an attached context; screenTitle returns
     * the same text.
     */
    override val humanReadableScreenName: String by lazy { getString(R.string.d) }

    // The player layout is included into the root layout
    private val playerBinding: IncludePlayerBinding by viewBinding { _: AudiobookPlayerFragment -> rootBinding.player }

    private val libraryStatusProvider by inject<LibraryStatusPresentationProvider>()
    private val workCoverFile by inject<WorkCoverFile>()
    /**
     * Created in onViewCreated and cleared in onDestroyView because it holds a Context; while
     * null, the buy button text is set to null.
     */
    private var sumFormatter: SumFormatter? = null
    private val reportDialog: ShowReportDialog by inject()

    /**
     * Lives only as long as the view; onContent updates it through safe calls, so states arriving
     * without a view do not reach it.
     */
    private var chaptersAdapter: ChaptersAdapter? = null

    /**
     * The separator is fixed to '.' so the label does not depend on the locale: 1.25f gives
     * "1.25x", 1.5f gives "1.5x" and 2f gives "2x".
     */
    private val speedFormat = DecimalFormat("#.##x", DecimalFormatSymbols().apply { decimalSeparator = '.' })

    /**
     * Holds whichever of the three popups is open, so opening one closes another, and tapping the
     * same control again closes its own popup.
     */
    private var popupWindow: ListPopupWindow? = null

    /**
     * Built once per presenter lifetime; a missing Screen argument fails fast with
     * IllegalArgumentException.
     */
    private val presenter by moxyPresenter {
        koin.get<AudioBookPlayer.Presenter>().apply {
            val screen = requireArguments().getParcelable<Screen>(Screen::class.java.name) ?: throw IllegalArgumentException("Fragment Screen (${Screen::class.java.name}) is null")
            // Stores a copy with autoPlay forced to false, so a later reload() from these
            // arguments restarts the same chapter without starting playback again.
            val newScreen = Screen(screen.workId, screen.chapterId, false)
            // Fragment arguments cannot be replaced once state is saved, so the rewrite is skipped
            // and only logged then.
            if (!isStateSaved) arguments = Bundle().apply { putParcelable(Screen::class.java.name, newScreen) } else Napier.d("screen ($newScreen) is not updated")
            // Uses the original autoPlay flag, so only this first start can begin playback on its
            // own.
            play(screen.workId, screen.chapterId, screen.autoPlay)
        }
    }

    /**
     * Minutes are not wrapped into hours: 125 gives "02:05" and 3725 gives "62:05".
     */
    private fun formatLength(length: Int): String {
        val mins = length / 60
        val secs = length % 60
        return "%02d:%02d".format(mins, secs)
    }

    /**
     * Redraws every player widget from the one PlayerData snapshot, so repeated calls with the
     * same state give the same screen.
     */
    private fun onContent(state: AudioBookPlayer.State.Content) {
        rootBinding.root.showContent()
        playerBinding.root.visibility = View.VISIBLE
        rootBinding.loading.visibility = View.GONE

        val playerData = state.playerData

        // The fraction of the current item already played, e.g. offset 30 of 120 seconds gives
        // 0.25.
        chaptersAdapter?.playbackProgress = playerData.offsetSecond.toDouble() / playerData.durationSecond
        chaptersAdapter?.submitList(playerData.chapters)

        val ctx = requireContext()


        playerBinding.playPause.setIcon(
            ContextCompat.getDrawable(
                ctx,
                if (playerData.isPlaying) R.drawable.g else R.drawable.h
            )
        )

        if (playerData.isBuffering) {
            playerBinding.shimmerSecondary.showShimmer(true)
            playerBinding.shimmerLayout.showShimmer(true)
        } else {
            playerBinding.shimmerSecondary.hideShimmer()
            playerBinding.shimmerLayout.hideShimmer()
        }

        // The cover is cached in a per-work file and shown blurred and downsampled, with the same
        // drawable used for the placeholder and for the fallback.
        imageLoader.configureCacheFile(workCoverFile.getCoverFile(playerData.workId), false) {
            fromUrl(playerData.coverUrl)
            into(playerBinding.cover)
            asBitmap()
            blurRadius(ctx.dp(5f))
            placeholder(R.drawable.j)
            fallback(R.drawable.j)
            downsample()
        }

        playerBinding.authorView.setText(playerData.workTitle)
        playerBinding.subtitleView.setText(playerData.chapterTitle)
        playerBinding.titleView.setText(playerData.authors)

        playerBinding.timeLeftView.apply {
            if (playerData.playerSettings.speed == 1f) {
                visibility = View.INVISIBLE
            } else {
                setText(speedFormat.format(playerData.playerSettings.speed))
                visibility = View.VISIBLE
            }
        }
        playerBinding.like.apply {
            // The like state is only set when it differs, so a render that does not change it
            // leaves the button as it is.
            if (isLiked() != playerData.isLiked) setLiked(playerData.isLiked)
        }

        playerBinding.buttonBuy.apply {
            val price = playerData.price

            // Example: a price of 0.0, a null price, or suspended sales each make the work count
            // as open, and the buy button is hidden.
            val isOpenForAll = price == null || price <= .0 || playerData.sellSuspended
            if (isOpenForAll || playerData.isPurchased) {
                visibility = View.GONE
            } else {
                setText(
                    sumFormatter?.formatPriceForUser(
                        playerData.userIsAuthor,
                        price = price,
                        discount = playerData.discount
                    )
                )
                // Authors still see their price, but the button does not respond to them.
                isEnabled = !playerData.userIsAuthor
                visibility = View.VISIBLE
            }
        }

        playerBinding.progressSlider.apply {
            valueFrom = 0f
            // The upper bound is at least 1, so a zero duration still gives the slider a valid
            // range.
            valueTo = max(playerData.durationSecond.toFloat(), 1f)
            // The offset is clamped into the range: duration 0 with offset 5 gives valueTo 1 and
            // value 1. Setting the value here is not a user change, so SliderChangeListener does
            // not seek.
            value = max(0f, min(playerData.offsetSecond.toFloat(), playerBinding.progressSlider.valueTo))
        }

        playerBinding.workStatus.apply {
            // The None status uses its own drawable; every other status asks the provider for the
            // audiobook icon.
            setIconResource(
                if (playerData.inLibraryStatus == WorkLibraryStatus.None) R.drawable.a
                else libraryStatusProvider.getStatusIconRes(WorkFormat.Audiobook, playerData.inLibraryStatus)
            )
        }
        playerBinding.progressIndicator.apply {
            // Buffered seconds as a whole percent of the duration: 45 of 180 seconds gives 25.
            setProgress((playerData.bufferedSecond.toDouble() / playerData.durationSecond * 100).toInt())
        }

        playerBinding.durationView.text = playerData.offsetSecond.formatSeconds()
        playerBinding.timeView.text = playerData.durationSecond.formatSeconds()
        playerBinding.prevChapter.apply {
            // Clickable and enabled follow the same flag, so a disabled chapter button neither
            // reacts nor looks active.
            isClickable = playerData.prevChapterButtonAvailable
            isEnabled = playerData.prevChapterButtonAvailable
        }
        playerBinding.nextChapter.apply {
            isClickable = playerData.nextChapterButtonAvailable
            isEnabled = playerData.nextChapterButtonAvailable
        }

        // Each content render enables the chapter list transition F.
        playerBinding.innerMotionLayout.enableTransition(R.id.F, true)
    }

    /**
     * Hides both the player and the loading view, then lets the root layout show the error.
     */
    private fun showErrorState(state: AudioBookPlayer.State.Error) {
        playerBinding.root.visibility = View.GONE
        rootBinding.loading.visibility = View.GONE

        rootBinding.root.showError(state.error)
    }

    private fun showLoading() {
        // showContent clears a previous error view before the loading indicator appears.
        rootBinding.root.showContent()

        playerBinding.root.visibility = View.GONE
        rootBinding.loading.visibility = View.VISIBLE
    }

    /**
     * Each state selects exactly one of the three render paths.
     */
    override fun onState(state: AudioBookPlayer.State) {
        when (state) {
            AudioBookPlayer.State.Loading -> showLoading()
            is AudioBookPlayer.State.Content -> onContent(state)
            is AudioBookPlayer.State.Error -> showErrorState(state)
        }
    }

    /**
     * Declared after the code that uses it, but the delegate resolves the binding only on access,
     * after the view exists.
     */
    private val rootBinding by viewBinding(FragmentPlayerBinding::bind)

    private fun setupChaptersRecycler() {
        // The adapter gets the presenter directly and formats chapter lengths with formatLength.
        chaptersAdapter = ChaptersAdapter(presenter) { length -> formatLength(length) }
        playerBinding.recyclerView.apply {
            adapter = chaptersAdapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL))
        }
    }

    /**
     * Builds a report screen for the work (no URL) and shows it through the parent fragment
     * manager.
     */
    override fun showReportDialog(workId: Int) {
        reportDialog.showReportDialog(
            reportScreen = ReportDialogFeature.create(reportType = ReportType.WORK, id = workId, url = null).load(),
            fragmentManager = parentFragmentManager
        )
    }

    override fun showProgressFromNetDialog(chapterId: Int, progressSeconds: Int) {
        val eventRes = R.string.c
        // The positive answer saves the given chapter progress through the presenter; the negative
        // answer has no listener and only closes the dialog.
        MaterialAlertDialogBuilder(requireContext()).setMessage(R.string.i).positiveButton(eventRes, R.string.h) { _, _ -> presenter.saveProgress(chapterId, progressSeconds) }.negativeButton(eventRes, R.string.p, null).show()
    }

    override val screenCategory: String get() = "audio_player"

    override val screenName: String get() = "audio_player"

    override val layoutResId: Int get() = R.layout.a

    /**
     * The formatter, label formatter, recycler and listeners are set up before any state is
     * rendered into this view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sumFormatter = SumFormatter(requireContext())

        setupLabelFormatter()
        setupChaptersRecycler()
        setupListeners()
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    private fun setupListeners() {
        with(playerBinding) {

            playPause.setOnClick { presenter.onNextChapter() }
            rewindBack.setOnClick { presenter.onReportClick() }
            rewindForward.setOnClick { presenter.onResume() }

            prevChapter.setOnClick { presenter.onPreviousChapter() }
            nextChapter.setOnClick { presenter.onSleepTimerClick() }

            progressSlider.addOnChangeListener(SliderChangeListener(this@AudiobookPlayerFragment))

            back.setOnClick { presenter.onOptionsClick() }
            options.setOnClick { presenter.onLibraryStatusClick() }
            buttonBuy.setOnClick { presenter.onShareClick() }
            like.setOnLikeTracked(object : OnLikeListener {
                override fun liked(likeButton: LikeButton) {

                    presenter.onLikeChanged(true)
                }

                override fun unLiked(likeButton: LikeButton) {

                    presenter.onLikeChanged(false)
                }
            })

            workStatus.setOnClick { presenter.onDownloadClick() }
            speed.setOnClick { presenter.onPlayClick() }

            sleepTimer.setOnClick {
                // The tag check keeps repeated taps from stacking several sleep timer dialogs.
                if (childFragmentManager.findFragmentByTag("app.author.today.feature_sleep_timer.TAG_SLEEP_TIMER") == null) {
                    SleepTimerDialogFragment.newInstance()
                        .show(childFragmentManager, "app.author.today.feature_sleep_timer.TAG_SLEEP_TIMER")
                }
            }

            // On release, switch the motion layout state and replay the release event once the switch completes
            thirdButton.setOnTouchListener { _, event ->
                val currentState = innerMotionLayout.getCurrentState()
                // Only the release toggles between states c and b; every other touch event is
                // consumed without any effect, because the listener always returns true.
                if(event.action == MotionEvent.ACTION_UP) {
                    // The framework recycles the original event after dispatch, so a copy is kept
                    // for the replay.
                    val upEvent = MotionEvent.obtain(event)

                    // This one-shot listener replaces any other transition listener on
                    // innerMotionLayout; it replays the release once the transition ends, then
                    // recycles the copy and removes itself.
                    innerMotionLayout.setTransitionListener(object : TransitionAdapter() {
                        override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                            innerMotionLayout.onTouchEvent(upEvent)
                            upEvent.recycle()
                            innerMotionLayout.setTransitionListener(null)
                        }
                    })
                    innerMotionLayout.transitionToState(if (currentState == R.id.c) R.id.b else R.id.c)
                }
                true
            }

        }
    }

    private fun setupLabelFormatter() {
        // The slider label rounds to whole seconds, so 12.6f is shown as 13 seconds.
        playerBinding.progressSlider.setLabelFormatter { float -> float.roundToInt().formatSeconds() }
    }

    override fun updateSleepTimer(duration: Long, timerWorkState: SleepTimerWorkState, progressType: SleepTimerProgressType, isServiceAlive: Boolean?) {
        with(playerBinding) {
            // A null isServiceAlive counts as alive; only an explicit false disables the sleep
            // timer button.
            sleepTimer.setEnabled(isServiceAlive != false)
            chapterView.apply {
                // Shown only while the timer is on and the service is not known to be dead; the
                // duration text is updated in either case.
                visibility = if (timerWorkState == SleepTimerWorkState.SleepTimerOff || isServiceAlive == false) View.INVISIBLE else View.VISIBLE
                setText(duration.toSeconds().formatSeconds())
            }
        }
    }

    /**
     * Delegates to the presenter, so the sleep timer dialog opened from childFragmentManager can
     * reach the controller.
     */
    override fun getSleepTimerController(): SleepTimerController? = presenter.getSleepTimerController()

    override fun openSpeedMenu(currentSpeed: Float) {

        // A second tap while the speed popup is open closes it instead of opening it again.
        if (popupWindow is SpeedsWindow) {
            popupWindow?.dismiss()
            popupWindow = null
        } else {

            // Any other open popup is dismissed before the speed popup replaces it.
            popupWindow?.dismiss()
            SpeedsWindow(requireContext(), playerBinding.speed, currentSpeed) { newSpeed ->
                onListItemClick(R.string.f, speedFormat.format(newSpeed))
                // The label is updated at once, before the next state render confirms the new
                // speed.
                playerBinding.timeLeftView.apply { visibility = if (newSpeed == 1f) View.INVISIBLE else View.VISIBLE }

                presenter.setSpeed(newSpeed)

                // Clears the field after a choice so the next tap opens a fresh popup.
                this.popupWindow = null
            }.also { popupWindow = it }.show()
        }
    }

    override fun showError(message: String) {
        messageManager?.showInfoMessage(message, isError = true)
    }

    override fun showMessage(message: String) {
        messageManager?.showInfoMessage(message, isError = false)
    }

    override fun openWorkStatusMenu(inLibraryStatus: WorkLibraryStatus) {
        // The same toggle pattern as the speed menu: a second tap closes, and another popup type
        // is replaced.
        if (popupWindow is InLibraryStateWindow) {
            popupWindow?.dismiss()
            popupWindow = null
        } else {
            popupWindow?.dismiss()
            popupWindow = InLibraryStateWindow(
                context = requireContext(),
                statusPresentationProvider = libraryStatusProvider,
                anchor = playerBinding.workStatus,
                status = inLibraryStatus
            ) { newStatus, rollback ->
                onListItemClick(R.string.g, libraryStatusProvider.getStatusLabel(WorkFormat.Audiobook, newStatus))
                // The rollback callback goes to the presenter with the new status.
                presenter.changeLibraryStatus(newStatus, rollback)

                this.popupWindow = null
            }.also { it.show() }
        }
    }

    override fun openOptions(canOpenDownloadMenu: Boolean, onOpenDownloadErrorMessage: String, initializedDownloadOption: DownloadOptionItem) {
        // Toggles like the other menus; both download and common selections clear popupWindow.
        if (popupWindow is OptionsWindow) {
            popupWindow?.dismiss()
            popupWindow = null
        } else {
            popupWindow?.dismiss()
            popupWindow = OptionsWindow(
                context = requireContext(),
                anchor = playerBinding.options,
                initOption = initializedDownloadOption,
                canOpenDownloadMenu = canOpenDownloadMenu,
                onOpenDownloadErrorMessage = onOpenDownloadErrorMessage,
                showError = ::showError,
                onDownloadOptionChanged = { downloadOption ->
                    onListItemClick(R.string.e, getString(downloadOption.titleId))
                    presenter.onDownloadOptionSelected(downloadOption)

                    this.popupWindow = null
                },
                onOptionClicked = { commonOption ->
                    onListItemClick(commonOption.titleId)
                    presenter.onCommonOptionSelected(commonOption)

                    this.popupWindow = null
                }
            ).also { it.show() }
        }
    }

    /**
     * Reads the current arguments, which after the first start or openWork hold autoPlay false,
     * unless the rewrite was skipped because state had been saved.
     */
    override fun reload() {
        val screen = requireArguments().getParcelable<Screen>(Screen::class.java.name) ?: throw IllegalArgumentException("Fragment Screen (${Screen::class.java.name}) is null")
        presenter.play(screen.workId, screen.chapterId, screen.autoPlay)
    }


    override val screenTitle: String? get() = humanReadableScreenName

    /**
     * Switches this fragment to another work without creating a new one; the stored arguments
     * again carry autoPlay false, while this call uses the given flag.
     */
    fun openWork(workId: Int, chapterId: Int?, autoPlay: Boolean) {
        val newScreen = Screen(workId, chapterId, autoPlay = false)
        if (!isStateSaved) arguments = Bundle().apply { putParcelable(Screen::class.java.name, newScreen) } else Napier.d("screen ($newScreen) is not updated")

        presenter.play(workId, chapterId, autoPlay)
    }

    /**
     * The popup is anchored to views of this layout, so it is dismissed along with the other
     * objects tied to the view.
     */
    override fun onDestroyView() {
        chaptersAdapter = null
        popupWindow?.dismiss()
        popupWindow = null
        sumFormatter = null
        super.onDestroyView()
    }

    /**
     * The navigation screen for the player; it is parcelable so it can be stored in the fragment
     * arguments.
     */
    @Parcelize
    class Screen(
        val workId: Int,
        val chapterId: Int?,
        val autoPlay: Boolean
    ) : AuthorTodayFragmentScreen() {
        override fun createFragment(factory: FragmentFactory): AudiobookPlayerFragment {
            val fragment: MvpBaseFragment = AudiobookPlayerFragment::class.java.newInstance()
            // The key is this class's name, the same key the fragment reads in its presenter setup
            // and in reload, and the class is final, so the two always match.
            fragment.arguments = Bundle().apply { putParcelable(this@Screen.javaClass.name, this@Screen) }
            return fragment as AudiobookPlayerFragment
        }
    }

    private class SliderChangeListener(val fragment: AudiobookPlayerFragment) : Slider.OnChangeListener {
        override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {

            // Only user drags seek, and the value is truncated, so 12.9f seeks to 12 seconds.
            if (fromUser) fragment.presenter.seekTo(value.toInt())
        }
    }
}
