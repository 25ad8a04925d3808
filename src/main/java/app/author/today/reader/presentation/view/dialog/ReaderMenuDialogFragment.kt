/*
 * Shows the reader's menu dialog with like, comment, reward, library status, marks and report
 * controls. User taps go to a ReaderMenu.Presenter that moxyPresenter builds from Koin, and the
 * presenter answers through the set*State and message callbacks. The presenter gets its work id
 * from the Screen parcelable in the arguments, so the fragment needs the bundle that create
 * builds. onViewCreated finds the message anchor, attaches the status adapter, then wires the
 * click handlers and logs the screen view. The status spinner keeps two flags, statusPending and
 * spinnerInitialized, so that only real user picks reach presenter.updateStatus.
 */
package app.author.today.reader.presentation.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.author.today.core.extensions.getKoin
import app.author.today.core.extensions.toPrettyString
import app.author.today.core.messages.MessageManager
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.market_review_dialog_api.presentation.ShowMarketReviewDialogIfNeed
import app.author.today.navigation.features.ReportDialogFeature
import app.author.today.navigation_api.common.entity.report.ReportType
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import app.author.today.net.data.PathBuilder
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.reader.R
import app.author.today.reader.databinding.ReaderDialogMenuBinding
import app.author.today.reader.domain.entity.getStatusLabel
import app.author.today.reader.presentation.contract.ReaderMenu
import app.author.today.report_api.presentation.ShowReportDialog
import app.author.today.report_api.presentation.screen.ReportScreen
import app.author.today.widgets.app.author.today.widgets.spinners.EmojiAdapter
import app.author.today.widgets.dissmissable_dialog.DismissableDialog
import app.author.today.widgets.layout.ErrorState
import app.author.today.widgets.spinners.StatusSpinnerAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.inject

class ReaderMenuDialogFragment : DismissableDialog(), ReaderMenu.View {

    /**
     * Lazy because getString needs an attached fragment, so the lookup waits until the name is
     * first read.
     */
    override val humanReadableScreenName: String by lazy { getString(R.string.l) }

    /**
     * Runs when moxy first needs the presenter. requireArguments throws if there is no bundle, and
     * requireNotNull throws if the bundle lacks the Screen entry. setWorkId is called before the
     * presenter is handed back, so the presenter sees the work id before any view callback.
     */
    private val presenterDelegate = moxyPresenter {
        getKoin()
            .get<ReaderMenu.Presenter>()
            .apply {
                val screen = requireNotNull(
                    requireArguments().getParcelable<Parcelable>(Screen::class.java.name)
                ) {
                    "Fragment Screen (${Screen::class.java.name}) is null"
                } as Screen
                setWorkId(screen.workId)
            }
    }
    private val presenter: ReaderMenu.Presenter by presenterDelegate

    private val marketReviewDialog: ShowMarketReviewDialogIfNeed by inject()

    private val reportDialog: ShowReportDialog by inject()

    private val modeManager: AuthorTodayModeManager by inject()

    private val errorStateFactory: ErrorState.Factory by inject()

    private val statusPresentationProvider: LibraryStatusPresentationProvider by inject()

    /**
     * Inflated from the fragment's own layoutInflater without a parent. onCreateView returns this
     * root.
     */
    private val readerDialogBinding: ReaderDialogMenuBinding by viewBinding { ReaderDialogMenuBinding.inflate(layoutInflater) }

    /**
     * Set in onViewCreated from the activity's view tree and cleared in onDestroyView. Messages
     * still go to the message manager when it is null, just without an anchor.
     */
    private var messageAnchor: View? = null

    @Parcelize
    class Screen(
        val workId: Int,
        val chapterId: Int?
    ) : AuthorTodaySimpleDialogFragmentScreen()

    companion object {
        /**
         * One list serves both as the spinner's data and as the map between positions and
         * statuses. selectStatus uses indexOf and applyStatusIfChanged indexes into it, so
         * Finished is position 2 both ways.
         */
        private val statusOrder = listOf(
            WorkLibraryStatus.Reading,
            WorkLibraryStatus.Saved,
            WorkLibraryStatus.Finished,
            WorkLibraryStatus.Dislike,
            WorkLibraryStatus.None
        )

        /**
         * chapterId may be null. It is carried only so showReport can build the chapter link.
         */
        fun create(workId: Int, chapterId: Int?): ReaderMenuDialogFragment {
            val screen = Screen(workId, chapterId)
            // The instance is built by reflection before its arguments are set. The key used is
            // the Screen class name, which is the same key read back in the presenter factory and
            // in showReportScreen.
            val fragment: Fragment = ReaderMenuDialogFragment::class.java.newInstance()
            fragment.arguments = Bundle().apply {
                putParcelable(screen.javaClass.name, screen)
            }
            return fragment as ReaderMenuDialogFragment
        }
    }

    /**
     * The theme is picked once when the dialog is created, from the current colour mode.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val themeResId = if (modeManager.isColorThemeDark) {
            R.style.g
        } else {
            R.style.h
        }
        return Dialog(requireContext(), themeResId)
    }

    /**
     * Handlers that navigate away call dismiss first. The like and report handlers keep the dialog
     * open.
     */
    private fun setupViews() = with(readerDialogBinding) {
        root.setOnClick(R.string.h) {
            dismiss()
        }
        likeStatus.setOnClick(likeTitle.text.toString()) {
            presenter.onLike()
        }
        commentsButton.setOnClick(commentsTitle.text.toString()) {
            dismiss()
            presenter.openWebPage()
        }
        rewardButton.setOnClick(rewardTitle.text.toString()) {
            dismiss()
            presenter.openWebPageAlternate()
        }
        goToReport.setOnClick(reportTitle.text.toString()) {
            presenter.makeReport()
        }
        toWorkDescriptionPage.setOnClick(workDescriptionTitle.text.toString()) {
            dismiss()
            presenter.goToWorkPage()
        }
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Swallows one selection callback each time the flag is false. That covers the
                // callback from attaching the adapter and the one from a programmatic move in
                // applyStatusIfChanged, so neither is reported as a user choice.
                if (!spinnerInitialized) {
                    spinnerInitialized = true
                    return
                }
                val status = spinner.getItemAtPosition(position) as WorkLibraryStatus
                onListItemClick(getString(R.string.o), status.getStatusLabel(requireContext()))
                // Moves the spinner and the adapter to the chosen status before the presenter
                // confirms it.
                selectStatus(status)
                presenter.updateStatus(status)
            }

            override fun onNothingSelected(parent: AdapterView<*>) = Unit
        }
    }

    /**
     * Only OnContent changes the view, so OnLoading and any other state leave the last rendered
     * like info in place.
     */
    override fun setLikeState(likeState: ReaderMenu.LikeState) {
        if (likeState == ReaderMenu.LikeState.OnLoading) {
            return
        }
        if (likeState is ReaderMenu.LikeState.OnContent) {
            renderLike(
                isLiked = likeState.likeInfo.isLiked,
                isEnabledForClick = likeState.likeInfo.isEnabledForClick,
                count = likeState.likeInfo.workLikeCount,
                fromUser = likeState.fromUser
            )
        }
    }

    override fun setStatusState(statusState: ReaderMenu.StatusState) {
        if (statusState == ReaderMenu.StatusState.OnLoading) {
            return
        }
        if (statusState is ReaderMenu.StatusState.OnContent) {
            applyStatusIfChanged(statusState.status)
        }
    }

    /**
     * Nulled in onDestroyView, which is why selectStatus reaches it with a safe call.
     */
    private var statusAdapter: StatusSpinnerAdapter? = null

    // Forces the first received status to be applied even if it matches the current selection
    private var statusPending = true

    // Skips the selection callback caused by a programmatic selection
    private var spinnerInitialized = false

    /**
     * The action pair's first value is the button label and its second is the callback.
     * messageManager is reached with a safe call, so nothing is shown when it is null.
     */
    override fun showMessage(
        message: String,
        isError: Boolean,
        action: Pair<String, () -> Unit>?
    ) {
        if (action != null) {
            messageManager?.showActionMessage(
                message,
                action.first,
                isError,
                messageAnchor,
                action.second
            )
        } else {
            messageManager?.showInfoMessage(
                message,
                isError = isError,
                anchorView = messageAnchor
            )
        }
    }

    override fun setCommentsState(commentsState: ReaderMenu.CommentsState) {
        if (commentsState == ReaderMenu.CommentsState.OnLoading) {
            return
        }
        if (commentsState is ReaderMenu.CommentsState.OnContent) {
            setCommentsCount(commentsState.info.commentCount)
        }
    }

    override fun setRewardState(rewardState: ReaderMenu.RewardState) {
        if (rewardState == ReaderMenu.RewardState.OnLoading) {
            return
        }
        if (rewardState is ReaderMenu.RewardState.OnContent) {
            setRewardCount(rewardState.info.rewardCount)
        }
    }

    /**
     * None is reported as a removal and shown as an error. Any other status gets the added
     * message, and Finished also offers the market review dialog, which needs viewLifecycleOwner
     * and so a live view.
     */
    override fun setCurrentStatus(status: WorkLibraryStatus) {
        val isDelete = status == WorkLibraryStatus.None
        val message = when {
            isDelete -> getString(R.string.x0)
            else -> {
                if (status == WorkLibraryStatus.Finished) {
                    marketReviewDialog.show(parentFragmentManager, viewLifecycleOwner)
                }
                getString(R.string.w0, status.getStatusLabel(requireContext()))
            }
        }

        messageManager?.showInfoMessage(
            message,
            isError = isDelete,
            anchorView = messageAnchor
        )
    }

    /**
     * Reads the same Screen argument as the presenter factory.
     */
    override fun showReport() {
        val screen = requireNotNull(
            requireArguments().getParcelable<Parcelable>(Screen::class.java.name)
        ) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        } as Screen
        // A page link is sent only when a chapter is known. For example, workId 5 with chapterId
        // 12 gives the path "reader/5/12" to buildSiteUrl, and a null chapterId sends null
        // instead.
        val feature = ReportDialogFeature
            .create(
                ReportType.WORK,
                screen.workId,
                screen.chapterId
                    ?.let { PathBuilder.buildSiteUrl("reader/%s/%s".format(screen.workId, it)) }
            ).load() as ReportScreen
        reportDialog.showReportDialog(feature, childFragmentManager)
    }

    private fun selectStatus(status: WorkLibraryStatus) {
        val index = statusOrder.indexOf(status)
        // Passing false turns off the selection animation. The adapter's own status is then set so
        // the adapter knows the current value too.
        readerDialogBinding.spinner.setSelection(index, false)
        statusAdapter?.status = status
    }

    private fun renderLike(
        isLiked: Boolean,
        isEnabledForClick: Boolean,
        count: Int,
        fromUser: Boolean
    ) = with(readerDialogBinding) {
        likeText.text = count.toPrettyString()
        likeStatus.isEnabled = isEnabledForClick
        // The button only flips when its state differs from the data. It is enabled just long
        // enough for its own onClick to toggle it, then disabled again. For example, isLiked true
        // on an unliked button flips it once, and a second identical render changes nothing.
        if (likeButton.isLiked != isLiked) {
            likeButton.isEnabled = true
            likeButton.onClick(likeButton)
            likeButton.isEnabled = false
        }
        // Only a like that came from the user offers the market review dialog. A like loaded from
        // data does not.
        if (isLiked && fromUser) {
            marketReviewDialog.show(parentFragmentManager, viewLifecycleOwner)
        }
    }

    private fun setCommentsCount(count: Int) {
        readerDialogBinding.commentsCount.text = count.toPrettyString()
    }

    private fun setRewardCount(count: Int) {
        readerDialogBinding.rewardCount.text = count.toPrettyString()
    }

    private fun setupStatusSpinner() {
        // Gets the same statusOrder list, so adapter positions match the lookups in selectStatus
        // and applyStatusIfChanged.
        statusAdapter = StatusSpinnerAdapter(
            readerDialogBinding.spinner.context,
            statusOrder,
            WorkFormat.EBook,
            statusPresentationProvider
        )
        readerDialogBinding.spinner.adapter = statusAdapter
    }

    private fun applyStatusIfChanged(status: WorkLibraryStatus) {
        // The spinner's selected item id is used as the index. An id of 1 reads as Saved.
        val localStatus = statusOrder[readerDialogBinding.spinner.selectedItemId.toInt()]
        // statusPending makes the first content call run selectStatus even when the spinner
        // already shows that status, so the adapter's status is set at least once. Later calls
        // with the same status are ignored.
        if (localStatus != status || statusPending) {
            statusPending = false
            // When the selection actually moves, rearms the one-shot guard so that the
            // onItemSelected fired by the programmatic setSelection below is swallowed instead of
            // being reported back to the presenter as a user choice.
            if (localStatus != status) spinnerInitialized = false
            selectStatus(status)
        }
    }

    /**
     * OnLoading hides the whole state layout. Error and content both make it visible again.
     */
    override fun setMenuState(menuState: ReaderMenu.MenuState) = with(readerDialogBinding) {
        when (menuState) {
            ReaderMenu.MenuState.OnLoading -> {
                stateLayout.isVisible = false
            }

            is ReaderMenu.MenuState.OnError -> {
                stateLayout.isVisible = true
                // The error's back action goes through the activity's back dispatcher.
                stateLayout.showError(
                    errorStateFactory.createWithTwoButtons(
                        menuState.error,
                        { requireActivity().onBackPressedDispatcher.onBackPressed() }
                    )
                )
            }

            is ReaderMenu.MenuState.OnContent -> {
                // The three ids are handed to showContent before the layout is made visible.
                stateLayout.showContent(R.id.E0, R.id.A1, R.id.D)
                stateLayout.isVisible = true
            }
        }
    }

    /**
     * When marks are unavailable the view is hidden and the adapter and listener are left as they
     * were.
     */
    override fun setMarksState(
        available: Boolean,
        selectedMarks: List<MarkEntity>,
        allMarks: List<MarkEntity>
    ) {
        val emojiView = readerDialogBinding.emojiView
        if (!available) {
            emojiView.isVisible = false
            return
        }

        // A new adapter is built from allMarks on every call with available true.
        emojiView.popupAdapter =
            EmojiAdapter(requireContext(), allMarks)
        emojiView.currentMarks = selectedMarks

        // Each new emoji is logged by its title on its own, then the whole list goes to the
        // presenter in one updateMarks call.
        emojiView.newItemsListener = { newItems ->
            newItems.forEach { emoji ->
                onListItemClick(R.string.e, emoji.title)
            }
            presenter.updateMarks(newItems)
        }
    }

    /**
     * eventManager is not declared here and comes from the parent class.
     */
    private fun trackScreenView() {
        eventManager.trackEvent(
            EventManager.AuthorTodayEvent.Screen(
                "reader_menu",
                ReaderMenuDialogFragment::class.java.name,
                "reader"
            )
        )
    }

    /**
     * The listener and adapter are detached before super.onDestroyView, so the spinner holds no
     * link back to this fragment.
     */
    override fun onDestroyView() {
        readerDialogBinding.spinner.onItemSelectedListener = null
        readerDialogBinding.spinner.adapter = null
        statusAdapter = null
        messageAnchor = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return readerDialogBinding.root
    }

    /**
     * The anchor is found before anything can post a message. The adapter is attached before
     * setupViews adds the selection listener, and spinnerInitialized is still false, so the first
     * selection callback is swallowed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        messageAnchor = requireActivity().findViewById(R.id.w1)
        setupStatusSpinner()
        setupViews()
        trackScreenView()
    }
}
