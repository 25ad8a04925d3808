/*
 * Shows the page for one book: it builds the page as a list of RecyclerView items and handles
 * downloads, sharing, dialogs and results from other screens. The work id and query parameters
 * come from the Screen stored in the fragment's arguments. A Moxy presenter pushes OnLoading,
 * OnContent or OnError states into onState, which turns them into adapter lists or error layouts.
 * Per-holder view state is captured in onPause, written to the saved bundle, read back in onCreate
 * or onViewCreated, and given to each new adapter. Dialogs and other screens answer through
 * fragment result listeners that feed the presenter.
 */
package app.author.today.book_page_impl.presentation.view

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.author.today.book_page_api.presentation.BookPageFragment
import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.bookPageModule
import app.author.today.book_page_impl.databinding.FragmentWorkDetailsRecycleBinding
import app.author.today.book_page_impl.presentation.BookPage
import app.author.today.book_page_impl.presentation.presenter.BookPagePresenter
import app.author.today.book_page_impl.presentation.view.dialog.StatusDialog.Companion.toInLibraryStatus
import app.author.today.book_page_impl.presentation.view.dialog.StatusDialog.Companion.toWorkLibraryStatus
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEvent
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.BookPageAdapter
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.BookPageDiffCallback
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItemWithDivider
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageType
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemBookComments
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemBookCommentsWebViewError
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemBookLoading
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemBookRecommendations
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemButtonContent
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemButtonGallery
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemButtonInCollections
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemButtonReviews
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemButtonRewards
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemButtonSeries
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemButtonStat
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemInfoAdditional
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemInfoMain
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemLinkedWork
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemPanelAdditional
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemPanelAfterPurchaseMessage
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemPanelIsDraftMessage
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemPanelMain
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemPanelStatus
import app.author.today.book_page_impl.presentation.view.dialog.StatusDialog
import app.author.today.core.extensions.dpToPx
import app.author.today.core.extensions.koinScope
import app.author.today.core.extensions.openInExternalApp
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.core.messages.MessageManager
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.Contest
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.work.PrivacyDownloads
import app.author.today.core_shared_entities.entity.work.WorkDetails
import app.author.today.core_shared_entities.entity.work.WorkFileFormat
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import app.author.today.core_shared_entities.getSharedEntitiesModule
import app.author.today.feature_view_series.seriesModule
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.main_api.base.BaseFragmentWithToolbarController
import app.author.today.main_api.presentation.toolbar.Toolbar
import app.author.today.navigation.features.ReportDialogFeature
import app.author.today.navigation.features.WorkContentFeature
import app.author.today.navigation_api.common.entity.report.ReportType
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen
import app.author.today.net.data.PathBuilder
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.report_api.presentation.ShowReportDialog
import app.author.today.report_api.presentation.screen.ReportScreen
import app.author.today.routing.uri.route_span.SpannableWithInternalLinksFactory
import app.author.today.user_use_cases_api.GetUserDeviceInfo
import app.author.today.webview_error.CheckWebViewAvailability
import app.author.today.widgets.error_action_button.ErrorActionButton
import app.author.today.widgets.layout.ErrorState
import app.author.today.work_content_impl.presentation.view.fragment.WorkContentFragmentImpl
import app.author.today.you_are_interested_api.DiInterestingWorksModuleProvider
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.github.aakira.napier.Napier
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.module.Module
import java.io.File

class BookPageFragmentImpl : BaseFragmentWithToolbarController(), BookPage.View, BookPageFragment, KoinComponent {

    override val screenName: String = "book_page"
    override val screenCategory: String = "main"
    override val humanReadableScreenName: String by lazy { getString(R.string.d) }
    override val layoutResId: Int = R.layout.d
    /**
     * Back handling is taken over whenever the presenter reports the library as available;
     * otherwise the base class decides.
     */
    override fun hasCustomBackBehavior(): Boolean = presenter.isLibraryAvailable() || super.hasCustomBackBehavior()
    override fun getFullScreenContainer(): ViewGroup = binding.container
    override fun getDefaultToolbarVariant(): Toolbar.ToolbarVariants = Toolbar.ToolbarVariants.Default(false, false)

    private val binding by viewBinding(FragmentWorkDetailsRecycleBinding::bind)

    private val userDeviceInfo by inject<GetUserDeviceInfo>()

    /**
     * Set by requestUriForSaveFile and read later by getDownloadFile when the Downloads-folder
     * fallback builds its path; stays null until a download is requested.
     */
    private var downloadFileName: String? = null

    /**
     * registerForActivityResult must run while the fragment is being initialized, before it is
     * created, so each save launcher is a field rather than being made on demand. Each launcher
     * opens the system "create document" picker for its own MIME type, and all of them send the
     * chosen Uri, or null on cancel, to onDownloadUriReceived.
     */
    private val fb2SaveLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument(WorkFileFormat.Fb2.mimeType),
    ) { uri -> onDownloadUriReceived(uri) }

    private val epubSaveLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument(WorkFileFormat.Epub.mimeType),
    ) { uri -> onDownloadUriReceived(uri) }

    private val mobiSaveLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument(WorkFileFormat.Mobi.mimeType),
    ) { uri -> onDownloadUriReceived(uri) }

    /**
     * Used only on API levels where writing to public storage needs a runtime permission. If
     * granted, the presenter gets the Downloads-folder file Uri; if denied, it gets null, the same
     * value as a cancelled picker.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { isGranted ->
        if (isGranted) {
            presenter.openUri(getDownloadFile().toString())
        } else {
            presenter.openUri(null)
        }
    }

    /**
     * Built when the fragment object is constructed, so the provider from
     * get<DiInterestingWorksModuleProvider>() must already be resolvable at that moment.
     */
    override val koinModules: List<Module> = listOf(
        getSharedEntitiesModule(),
        bookPageModule,
        seriesModule,
        get<DiInterestingWorksModuleProvider>().invoke(),
    )

    /**
     * Stays -1 until the presenter factory or onCreate reads it from the Screen arguments; onState
     * later replaces it with the id from the loaded details.
     */
    private var workId: Int = -1

    override fun getWorkId(): Int = workId

    /**
     * The factory runs only when Moxy has no presenter kept for this view. It copies the work id
     * from the arguments into the fragment and calls setup with that id and the query parameters
     * before the presenter is used. The cast requires Koin to provide a BookPagePresenter.
     */
    private val presenter: BookPage.Presenter by moxyPresenter {
        koinScope().get<BookPage.Presenter>().apply {
            val screen = requireScreen()
            this@BookPageFragmentImpl.workId = screen.getWorkId()
            (this as BookPagePresenter).setup(this@BookPageFragmentImpl.workId, screen.queryParams)
        }
    }

    /**
     * Per-holder state keyed by an Int from the adapter. Each entry pairs a SparseArray of view
     * state with an optional extra Bundle. It survives the view being destroyed, because only
     * onPause overwrites it and onDestroyView leaves it alone.
     */
    private var adapterState: Map<Int, Pair<SparseArray<Parcelable>?, Bundle?>>? = null
    private var adapter: BookPageAdapter? = null
    private val showReportDialog: ShowReportDialog by inject()

    companion object {
        // One bundle key holds the list of map keys. The two format strings build one entry per
        // map key, e.g. key 3 gives "ADAPTER_STATE_3" and "ADAPTER_STATE_ADDITIONAL_INFO_STATE_3".
        private const val ADAPTER_STATE_KEYS = "ADAPTER_STATE_KEYS"
        private const val ADAPTER_STATE_FORMAT = "ADAPTER_STATE_%s"
        private const val ADAPTER_STATE_ADDITIONAL_INFO_STATE_FORMAT = "ADAPTER_STATE_ADDITIONAL_INFO_STATE_%s"
    }

    private val workCoverFile by inject<WorkCoverFile>()
    private val errorStateFactory by inject<ErrorState.Factory>()
    private val libraryStatusProvider by inject<LibraryStatusPresentationProvider>()
    private val spannableFactory by inject<SpannableWithInternalLinksFactory>()
    private val modeManager by inject<AuthorTodayModeManager>()

    /**
     * The Screen is stored under Screen's class name by createFragment and by the argument
     * rewrites below. requireNotNull throws IllegalArgumentException when it is missing, and the
     * cast fails if a different screen type was stored there.
     */
    private fun requireScreen(): Screen {
        val screen = requireArguments().getParcelable<AuthorTodayFragmentScreen>(Screen::class.java.name)
        requireNotNull(screen) { "Fragment Screen (${Screen::class.java.name}) is null" }
        return screen as Screen
    }

    /**
     * The request key carries the work id, e.g. work 42 gives "..._ORDER_ID_REQUEST_KEY_42", so
     * only results meant for this book arrive here.
     */
    private fun registerOrderIdListener() {
        val requestKey = String.format(
            "app.author.today.WebViewFragment.ORDER_ID_REQUEST_KEY_%d",
            requireScreen().getWorkId(),
        )
        setFragmentResultListener(requestKey) { _, data ->
            val result = data.getLong("app.author.today.WebViewFragment.ORDER_ID_RESULT_KEY", 0L)
            if (result == 0L) return@setFragmentResultListener
            val arg = requireScreen()
            val params = mutableMapOf<String, String>()
            if (result != -1L) params["orderId"] = result.toString()
            val newArgs = Screen(arg.getWorkId(), params, arg.clearContainer)
            // Arguments cannot be replaced once the fragment state is saved, so in that case only
            // a debug line is logged and the old Screen stays in the arguments.
            if (isStateSaved) {
                Napier.d("screen ($newArgs) is not updated")
            } else {
                val newBundle = Bundle()
                newBundle.putParcelable(Screen::class.java.name, newArgs)
                arguments = newBundle
            }
            // The reload runs 500 ms later and only if a view exists at that moment. It resets the
            // presenter with the new parameters before loading, so loadWork sees the orderId (or
            // its absence).
            view?.postDelayed({
                (presenter as BookPagePresenter).setup(workId, params)
                presenter.loadWork(workId)
            }, 500)
        }
    }

    private fun registerDownloadQuestionsListener() {
        // Answers from DownloadQuestionsDialogFragment arrive here. A missing payload only
        // refreshes the page. Each of the three handled answers is tracked as an analytics event
        // before it acts: continuing in the app refreshes, reading elsewhere starts the download,
        // and disliking the reader opens the feedback dialog, which leads to
        // registerContinueDownloadListener.
        setFragmentResultListener("app.author.today.book_page.download_questions_dialog.request_key") { _, data ->
            val result = data.getParcelable<DownloadQuestionsDialogFragment.ResultData>(
                "app.author.today.book_page.download_questions_dialog.data_key",
            )
            if (result == null) presenter.refresh()
            else when (result.result) {
                DownloadQuestionsDialogFragment.QuestionResult.ContinueInApp -> {
                    eventManager.trackEvent(EventManager.AuthorTodayEvent.OnSimpleAction("book_pade_download_question.continue_in_app"))
                    presenter.refresh()
                }

                DownloadQuestionsDialogFragment.QuestionResult.ReadOnAnotherDevice -> {
                    eventManager.trackEvent(EventManager.AuthorTodayEvent.OnSimpleAction("book_pade_download_question.read_on_another_device"))
                    presenter.downloadFormat(result.format)
                }

                DownloadQuestionsDialogFragment.QuestionResult.DoNotLikeReader -> {
                    eventManager.trackEvent(EventManager.AuthorTodayEvent.OnSimpleAction("book_pade_download_question.do_not_like_reader"))
                    openDoNotLikeReaderDialog(result.format)
                }

                else -> Unit
            }
        }
    }

    private fun registerContinueDownloadListener() {
        // The download always starts once this dialog returns a payload. A mail compose screen
        // opens only when the user typed non-blank feedback.
        setFragmentResultListener("app.author.today.book_page.reader_feature_request_dialog") { _, bundle ->
            val result = bundle.getParcelable<DoNotLikeReaderDialogFragment.ResultData>(
                "app.author.today.book_page.reader_feature_request_dialog.data_key",
            )
            if (result == null) presenter.refresh()
            else {
                presenter.downloadFormat(result.format)
                if (result.feedback.isNotBlank()) {
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
                        putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@app.example"))
                        putExtra(Intent.EXTRA_SUBJECT, "Обратная связь при скачивании: пожелания по читалке")
                        // The body is the feedback, a separator line, the device info from
                        // GetUserDeviceInfo, and the current work id.
                        var message = result.feedback + "\n\n___________\n" + userDeviceInfo.invoke()
                        message += "\nWork ID: $workId"
                        putExtra(Intent.EXTRA_TEXT, message)
                    }
                    // ActivityNotFoundException is caught so a device that cannot handle the
                    // mailto intent still gets its download and does not crash.
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // no mail client installed
                    }
                }
            }
        }
    }

    /**
     * If the comments panel is already in the list, scrolling happens at once. Otherwise an
     * observer waits for a change or insertion that adds the panel, scrolls, and then unregisters
     * itself. If the adapter is null, nothing happens.
     */
    override fun scrollToComments() {
        if (hasCommentsPanel()) scrollToCommentsPanel()
        else adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (!hasCommentsPanel()) return
                adapter?.unregisterAdapterDataObserver(this)
                scrollToCommentsPanel()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (!hasCommentsPanel()) return
                adapter?.unregisterAdapterDataObserver(this)
                scrollToCommentsPanel()
            }
        })
    }

    /**
     * Scans every position for the PANEL_COMMENTS view type, so the cost grows with the item
     * count. An absent adapter counts as zero items and gives false.
     */
    private fun hasCommentsPanel() = (0 until (adapter?.itemCount ?: 0))
        .firstOrNull { adapter?.getItemViewType(it) == BookPageType.PANEL_COMMENTS.ordinal } != null

    /**
     * Finds the first position whose view type is the comments panel and scrolls there; without an
     * adapter or a match it does nothing.
     */
    private fun scrollToCommentsPanel() {
        val itemCount = adapter?.itemCount ?: return
        val position = (0 until itemCount).firstOrNull { i ->
            adapter?.getItemViewType(i) == BookPageType.PANEL_COMMENTS.ordinal
        }
        if (position != null) binding.recyclerView.scrollToPosition(position)
    }

    /**
     * The start event is tracked even when the Uri is null, and the null is still passed on to the
     * presenter.
     */
    private fun onDownloadUriReceived(uri: Uri?) {
        eventManager.trackEvent(EventManager.AuthorTodayEvent.OnSimpleAction("book_page.on_start_download"))
        presenter.openUri(uri?.toString())
    }

    /**
     * The result reaches the adapter 1000 ms later. If the view was destroyed by then, adapter is
     * null and the result is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        binding.recyclerView.postDelayed({
            adapter?.dispatchActivityResult(
                requestCode,
                resultCode,
                data,
            )
        }, 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A state map still held in memory, e.g. when the fragment instance is reused, takes
        // priority over the bundle. The listeners are registered here, once per fragment instance,
        // so dialog results reach it even before a view exists.
        adapterState = adapterState ?: restoreAdapterState(savedInstanceState)
        workId = requireScreen().getWorkId()
        registerOrderIdListener()
        registerDownloadQuestionsListener()
        registerContinueDownloadListener()
    }

    /**
     * Gives back an empty map when there is no bundle or no stored keys. A missing SparseArray for
     * a stored key becomes an empty one, while a missing extra Bundle stays null.
     */
    private fun restoreAdapterState(savedState: Bundle?): Map<Int, Pair<SparseArray<Parcelable>, Bundle?>> {
        val adapterState = mutableMapOf<Int, Pair<SparseArray<Parcelable>, Bundle?>>()
        val keys: IntArray? = savedState?.getIntArray(ADAPTER_STATE_KEYS)
        if (savedState != null && keys != null && keys.isNotEmpty()) {
            for (key in keys) {
                val stateKey = String.format(ADAPTER_STATE_FORMAT, key)
                val state = savedState.getSparseParcelableArray<Parcelable>(stateKey) ?: SparseArray()
                val stateArgsKey = String.format(ADAPTER_STATE_ADDITIONAL_INFO_STATE_FORMAT, key)
                val stateArgs: Bundle? = savedState.getBundle(stateArgsKey)
                adapterState[key] = Pair(state, stateArgs)
            }
        }

        return adapterState
    }

    /**
     * Writes the state captured in the last onPause; when nothing was captured, no adapter keys
     * are written.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        adapterState?.let { saveAdapterState(it, outState) }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asks the presenter to refresh comments whenever a saved bundle or an in-memory adapter
        // state exists, before the new adapter is set up.
        if (savedInstanceState != null || adapterState != null) presenter.handleEvent(BookPageEvent.OnCommentsRefresh)
        adapterState = adapterState ?: restoreAdapterState(savedInstanceState)
        // The adapter must be created after adapterState is settled, because setupRecycleView
        // seeds the new adapter with it.
        setupRecycleView()
        // Pull-to-refresh starts disabled and is enabled only by an OnContent state; a pull
        // reloads the same work id.
        binding.refreshLayout.isEnabled = false
        binding.refreshLayout.setOnRefreshTracked { presenter.loadWork(workId) }
        registerStatusListener()
    }

    private fun saveAdapterState(
        adapterState: Map<Int, Pair<SparseArray<Parcelable>?, Bundle?>>,
        savedState: Bundle,
    ) {
        // The keys array is stored first so restoreAdapterState knows which per-key entries to
        // read back. The !! lookups cannot fail because they use keys taken from the same map.
        val keys: MutableList<Int> = ArrayList(adapterState.keys)
        savedState.putIntArray(ADAPTER_STATE_KEYS, keys.toIntArray())
        for (key in adapterState.keys) {
            val recyclerViewState = adapterState[key]!!.first
            val stateKey = String.format(ADAPTER_STATE_FORMAT, key)
            savedState.putSparseParcelableArray(stateKey, recyclerViewState)
            val stateBundle = adapterState[key]!!.second
            val stateArgsKey = String.format(ADAPTER_STATE_ADDITIONAL_INFO_STATE_FORMAT, key)
            savedState.putBundle(stateArgsKey, stateBundle)
        }
    }

    override fun onPause() {
        // Taking the snapshot here, and not in onSaveInstanceState, keeps the state across view
        // destruction. If there is no adapter, the held state is cleared to null.
        adapterState = adapter?.saveHolderStates()
        super.onPause()
    }

    override fun onDestroyView() {
        // Drops the adapter together with the view. Later calls through adapter?. then do nothing
        // until setupRecycleView makes a new one.
        adapter = null
        super.onDestroyView()
    }

    override fun onState(state: BookPage.State) {
        when (state) {
            is BookPage.State.OnContent -> {
                binding.stateLayout.showContent()
                binding.refreshLayout.isRefreshing = false
                // The id from the loaded details replaces the one from the arguments, so share,
                // browser and reload use it afterwards.
                workId = state.workDetails.id
                updateScreen(
                    state.workDetails,
                    state.commentsState,
                    state.seriesState,
                    state.recommendationsState,
                    state.downloading,
                    state.allMarks,
                    state.marksAvailable,
                )
                binding.refreshLayout.isEnabled = true
            }

            is BookPage.State.OnError -> {
                // An AccessError offers to open the work's site page in an external app.
                // Otherwise, when authors are listed, the button opens the single author directly
                // or shows a pick menu for two or more, with null entries removed. Every other
                // error gets a retry button that reloads the work.
                binding.stateLayout.showError(
                    if (state.errorType == ErrorState.ErrorType.AccessError) errorStateFactory.createWithTwoButtons(
                        state.errorMessage,
                        null,
                        ErrorActionButton(getString(R.string.c0), true) {
                            openInExternalApp(PathBuilder.buildSiteUrl(PathBuilder.buildWorkPath(workId)))
                        },
                        img = state.errorType,
                    ) else if (state.withOpenAuthors.isNotEmpty()) {
                        errorStateFactory.createWithTwoButtons(
                            state.errorMessage,
                            null,
                            ErrorActionButton(getString(R.string.g0), true) {
                                val authorList = state.withOpenAuthors
                                if (authorList.size == 1) presenter.openAuthor(authorList.first()?.userName)
                                else showAuthorsMenu(authorList.filterNotNull())
                            },
                            img = state.errorType,
                        )
                    } else {
                        errorStateFactory.createWithRetryButton(
                            state.errorMessage,
                            null,
                            { presenter.loadWork(workId) },
                            state.errorType,
                        )
                    },
                )
                binding.refreshLayout.isEnabled = false
            }

            // Loading keeps the content layout visible and replaces the whole list with one
            // loading item.
            BookPage.State.OnLoading -> {
                binding.stateLayout.showContent()
                showLoading()
                binding.refreshLayout.isEnabled = false
            }
        }
    }

    override fun requestUriForSaveFile(filename: String, format: WorkFileFormat) {
        // The name is kept before any launch so the fallback path in getDownloadFile can use it.
        downloadFileName = filename
        try {
            when (format) {
                WorkFileFormat.Fb2 -> fb2SaveLauncher.launch(filename)
                WorkFileFormat.Epub -> epubSaveLauncher.launch(filename)
                WorkFileFormat.Mobi -> mobiSaveLauncher.launch(filename)
                // other formats are not saved through the document picker
                else -> Unit
            }
        } catch (e: ActivityNotFoundException) {
            // without a document picker the file goes to the public Downloads folder
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                permissionLauncher.launch(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                )
            } else {
                onDownloadUriReceived(getDownloadFile())
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun getDownloadFile(): Uri = Uri.fromFile(
        File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath +
                File.separator + downloadFileName,
        ),
    )

    private fun setupRecycleView() {
        // A new adapter is made for every view. It gets a mutable copy of the held holder states
        // so it can restore scroll positions and similar view state, and it sends messages through
        // showMessage without an action.
        adapter = BookPageAdapter(
            diffCallback = BookPageDiffCallback,
            spannableWithInternalLinksFactory = spannableFactory,
            atModeManager = modeManager,
            presenter = presenter,
            fullScreenCallback = this,
            imageLoader = imageLoader,
            workCoverFile = workCoverFile,
            libraryStatusPresentationProvider = libraryStatusProvider,
            showMessage = { message, isError -> showMessage(message, isError, null) },
        ).apply {
            adapterState?.let { setSavedStates(it.toMutableMap()) }
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun share() {
        // Sends the work's site URL as plain text through the system chooser, which has no title.
        val workUrl = PathBuilder.buildSiteUrl(PathBuilder.buildWorkPath(workId))
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, workUrl)
        intent.type = "text/plain"
        startActivity(Intent.createChooser(intent, null))
    }

    override fun copyLinkToClipboard() {
        val workUrl = PathBuilder.buildSiteUrl(PathBuilder.buildWorkPath(workId))
        val clipboard = requireContext().getSystemService(
            Context.CLIPBOARD_SERVICE,
        ) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText(getString(R.string.e), workUrl)
        clipboard.setPrimaryClip(clip)
        // The confirmation toast is shown only up to API level 31 (S); newer levels rely on the
        // clip being set alone.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            Toast.makeText(context, R.string.f, Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateScreen(
        workDetails: WorkDetails,
        commentsState: BookPage.CommentsState,
        seriesState: BookPage.SeriesState,
        recommendations: BookPage.RecommendationsState,
        isDownloading: Boolean,
        allMarks: List<MarkEntity>,
        marksAvailable: Boolean,
    ) {
        // The page order is fixed. First come the optional after-purchase message (only when
        // non-blank) and draft notice, then the main info, status, main and additional panels, and
        // the annotation block. listOfNotNull drops the two optional panels when absent.
        var recyclerItems: List<BookPageItem> = listOfNotNull(
            if (workDetails.orderMessage.isNullOrBlank()) null
            else ItemPanelAfterPurchaseMessage(workDetails.orderMessage!!),
            if (workDetails.isDraft) ItemPanelIsDraftMessage else null,
            ItemInfoMain(
                workDetails.id,
                workDetails.title,
                workDetails.coverUrl,
                workDetails.authorsAndHiddenInfo.map { it.first },
                workDetails.genres,
                workDetails.form,
                workDetails.contests,
                workDetails.finishDate,
                workDetails.lastModification,
                workDetails.isFinished,
                workDetails.isExclusive,
                workDetails.isAtRecommended,
                workDetails.textLength,
                workDetails.discount,
                workDetails.series,
                workDetails.seriesWorkNumber,
                workDetails.isOnlyAdult,
                workDetails.isTTSAvailable,
                workDetails.promoFragment,
                workDetails.format,
                workDetails.reciter,
            ),
            ItemPanelStatus(
                workDetails.likesCount,
                workDetails.rewardsCount,
                workDetails.commentsCount,
                workDetails.rewardsEnabled && workDetails.workPriceStatus != WorkPriceStatus.Suspended,
                workDetails.userIsAuthor,
                workDetails.isLiked,
            ),
            ItemPanelMain(
                workDetails.userIsAuthor,
                workDetails.workPriceStatus,
                workDetails.isPurchased,
                workDetails.buyGiftAvailable,
                workDetails.price,
                workDetails.discount,
                workDetails.format,
            ),
            ItemPanelAdditional(
                workLibraryStatus = workDetails.inLibraryState,
                downloadEnabled = workDetails.privacyDownloads != PrivacyDownloads.Disable,
                downloadNonAvailableForUserMessage = if (!workDetails.allowDownload) {
                    // A server-provided download error message wins. Otherwise a text is chosen by
                    // privacy mode. When downloads are allowed, the message is null.
                    workDetails.downloadErrorMessage ?: when (workDetails.privacyDownloads) {
                        PrivacyDownloads.All ->
                            getString(
                                R.string.l,
                            )

                        PrivacyDownloads.Disable ->
                            getString(
                                R.string.j,
                            )

                        PrivacyDownloads.OnlySubscribers ->
                            getString(
                                R.string.m,
                            )

                        PrivacyDownloads.OnlyFriends ->
                            getString(
                                R.string.k,
                            )
                    }
                } else {
                    null
                },
                canEdit = workDetails.canEdit,
                canModerate = workDetails.canModerate,
                downloading = isDownloading,
                format = workDetails.format,
                allMarks = allMarks,
                selectedMarks = workDetails.marks,
                marksAvailable = marksAvailable,
                hideSettings = ItemPanelAdditional.HideSettings(
                    hideSeries = workDetails.series?.let { it to workDetails.isSeriesHidden },
                    hideByAuthors = workDetails.authorsAndHiddenInfo,
                ),
            ),
            ItemInfoAdditional(
                workDetails.annotation,
                workDetails.authorNotes,
                workDetails.tags,
            ),
        )

        // Optional buttons follow in this order: linked work, table of contents and reviews (both
        // only for forms with chapters), statistics (always), rewards (count > 0), series,
        // collections, gallery, then recommendations.
        if (workDetails.linkedWork != null) {
            recyclerItems = recyclerItems + ItemLinkedWork(workDetails.linkedWork!!)
        }

        if (workDetails.formWithChapters) {
            recyclerItems = recyclerItems + ItemButtonContent(
                workFormat = workDetails.format,
            )
        }
        recyclerItems = recyclerItems + ItemButtonStat()

        if (workDetails.formWithChapters) {
            recyclerItems = recyclerItems + ItemButtonReviews(
                count = workDetails.reviewCount,
            )
        }

        if (workDetails.rewardsCount > 0) {
            recyclerItems = recyclerItems + ItemButtonRewards(
                count = workDetails.rewardsCount,
            )
        }

        // The series button needs more than one preview, so a series holding only this book shows
        // none. Any state other than Empty is assumed to be OnSeries.
        if (seriesState !=
            BookPage.SeriesState.Empty &&
            (seriesState as BookPage.SeriesState.OnSeries).series.previews.size > 1
        ) {
            recyclerItems = recyclerItems + ItemButtonSeries(
                currentWorkId = workDetails.id,
                state = seriesState,
            )
        }

        if (workDetails.collectionCount > 0) {
            recyclerItems = recyclerItems + ItemButtonInCollections(
                collectionCount = workDetails.collectionCount,
            )
        }
        // The gallery appears when there are images or a trailer URL, either one being enough.
        if (workDetails.images.isNotEmpty() || workDetails.bookTrailerVideoUrl != null) {
            recyclerItems = recyclerItems + ItemButtonGallery(
                images = workDetails.images,
                videoUrl = workDetails.bookTrailerVideoUrl,
            )
        }

        if (recommendations != BookPage.RecommendationsState.Empty) {
            recyclerItems = recyclerItems + ItemBookRecommendations(recommendations)
        }

        // The comments item is used when a WebView can be used; otherwise an error item takes its
        // place at the end of the list.
        recyclerItems = recyclerItems + CheckWebViewAvailability.choose(
            { ItemBookComments(commentsState) },
            { ItemBookCommentsWebViewError },
        )

        // The last item that carries a divider is marked with withIsLast(true), so it can be drawn
        // differently. last throws NoSuchElementException if no such item exists. Items are
        // matched with ==.
        val last = recyclerItems.last { it is BookPageItemWithDivider }
        adapter?.submitList(recyclerItems.map { if (it is BookPageItemWithDivider && it == last) it.withIsLast(true) else it })
    }

    private fun showLoading() {
        adapter?.submitList(listOf(ItemBookLoading))
    }

    /**
     * Rewrites the arguments with empty query parameters so a recreated fragment does not reuse an
     * old orderId. As in the order listener, nothing changes once the state is saved.
     */
    override fun clearOrderId() {
        val arg = requireScreen()
        val newArgs = Screen(arg.getWorkId(), emptyMap(), arg.clearContainer)
        if (isStateSaved) {
            Napier.d("screen ($newArgs) is not updated")
        } else {
            val newBundle = Bundle()
            newBundle.putParcelable(Screen::class.java.name, newArgs)
            arguments = newBundle
        }
    }

    // Registered when the dialog opens and again with each view, so a status dialog restored after
    // recreation still reaches the presenter.
    private fun registerStatusListener() {
        // Setting a listener for the same key replaces the earlier one, so registering again in
        // onViewCreated and openStatusDialog does not stack listeners. A null payload is ignored.
        setFragmentResultListener("app.author.today.book_page_impl.presentation.view.dialog.STATUS_DIALOG_KEY") { _, bundle ->
            val result = bundle.getParcelable<StatusDialog.ResultData>(
                "app.author.today.book_page_impl.presentation.view.dialog.STATUS_DATA_KEY",
            )
            if (result != null) {
                presenter.changeLibraryStatus(result.inLibraryState.toWorkLibraryStatus())
            }
        }
    }

    override fun openStatusDialog(workLibraryStatus: WorkLibraryStatus, format: WorkFormat) {
        // The tag check stops a second status dialog from opening while one is already attached,
        // e.g. after a double tap.
        if (parentFragmentManager.findFragmentByTag(
                "app.author.today.book_page_impl.presentation.view.dialog.STATE_DIALOG_FRAGMENT",
            ) == null
        ) {
            val dialog = StatusDialog.newInstance(workLibraryStatus.toInLibraryStatus(), format)
            registerStatusListener()
            dialog.show(
                parentFragmentManager,
                "app.author.today.book_page_impl.presentation.view.dialog.STATE_DIALOG_FRAGMENT",
            )
        }
    }

    /**
     * Positive runs navigate. Negative runs onCancel only if one was given. Dismissing the dialog
     * in another way runs neither.
     */
    override fun navigateConfirmation(navigate: () -> Unit, onCancel: (() -> Unit)?) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.o0)
            .setMessage(R.string.n0)
            .setPositiveButton(R.string.m0) { _, _ -> navigate() }
            .setNegativeButton(R.string.l0) { _, _ -> onCancel?.invoke() }
            .show()
    }

    override fun openInBrowser() {
        openInExternalApp(PathBuilder.buildSiteUrl(PathBuilder.buildWorkPath(workId)))
    }

    /**
     * Opens the table of contents as a dialog in the child fragment manager. The tag guard
     * prevents duplicates, and the Screen is placed in the arguments under its class name. The
     * parameter workId shadows the field.
     */
    override fun openContent(workId: Int) {
        if (childFragmentManager.findFragmentByTag("app.author.today.navigation.features.WorkContentFeature") == null) {
            val screen = WorkContentFeature.create(0, workId, null).load() as AuthorTodayFragmentScreen
            val fragment: Fragment = WorkContentFragmentImpl::class.java.newInstance()
            val bundle = Bundle()
            bundle.putParcelable(screen.javaClass.name, screen)
            fragment.arguments = bundle
            (fragment as WorkContentFragmentImpl).show(
                childFragmentManager,
                "app.author.today.navigation.features.WorkContentFeature",
            )
        }
    }

    private fun openDoNotLikeReaderDialog(format: WorkFileFormat) {
        // Results from this dialog come back under the same key, which
        // registerContinueDownloadListener handles.
        if (parentFragmentManager.findFragmentByTag("app.author.today.book_page.reader_feature_request_dialog") == null)
            DoNotLikeReaderDialogFragment.create(format).show(parentFragmentManager, "app.author.today.book_page.reader_feature_request_dialog")
    }

    override fun showDownloadQuestionsDialog(format: WorkFileFormat) {
        // Its result key differs from this tag; registerDownloadQuestionsListener listens for that
        // result key.
        if (parentFragmentManager.findFragmentByTag("app.author.today.book_page.download_questions_dialog") == null)
            DownloadQuestionsDialogFragment.create(format).show(parentFragmentManager, "app.author.today.book_page.download_questions_dialog")
    }

    override fun showReportDialog(workId: Int) {
        // The report screen is built for the given id and its site URL, then shown in the parent
        // fragment manager.
        val screen = ReportDialogFeature.create(ReportType.WORK, workId, PathBuilder.buildSiteUrl(PathBuilder.buildWorkPath(workId))).load()
        showReportDialog.showReportDialog(screen, parentFragmentManager)
    }

    override fun showMessage(
        message: String,
        isError: Boolean,
        action: Pair<String, () -> Unit>?,
        duration: MessageManager.Duration,
    ) {
        // With an action, the message gets a button that runs the action's lambda. Without one, a
        // plain info message is shown. When messageManager is null, nothing is shown.
        if (action != null) {
            messageManager?.showActionMessage(
                message,
                action.first,
                duration,
                isError,
                action = action.second,
            )
        } else {
            messageManager?.showInfoMessage(message, isError = isError)
        }
    }

    /**
     * A modal list, 210 dp wide and aligned to the end of the anchor view, lists authors by name.
     * Tapping a row opens that author and closes the popup.
     */
    private fun showAuthorsMenu(authorsList: List<Author>) {
        val anchor = requireView().findViewById<View>(R.id.d0)
        val context = requireContext()
        val popup = ListPopupWindow(context)
        popup.anchorView = anchor
        val width = context.dpToPx(210f)
        popup.setDropDownGravity(Gravity.END)
        popup.width = width
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT

        val adapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, authorsList.map { it.fio })
        popup.setAdapter(adapter)
        popup.setOnItemClickListener { _, _, position, _ ->
            presenter.openAuthor(authorsList[position].userName)
            popup.dismiss()
        }
        popup.isModal = true
        popup.show()
    }

    /**
     * Parcelable navigation target. It holds the work id, query parameters and container flag that
     * requireScreen reads back.
     */
    @Parcelize
    class Screen(
        private val workId: Int,
        val queryParams: Map<String, String?>,
        override val clearContainer: Boolean,
    ) : BookPageFragment.Screen(workId, queryParams, clearContainer) {
        /**
         * The key includes the work id, e.g. work 42 gives "...Screen_42", so pages of different
         * works have different keys.
         */
        override val screenKey: String
            get() = Screen::class.java.name + "_" + workId

        /**
         * The factory is not used. The fragment is created by reflection and gets this Screen
         * under its class name, the key requireScreen reads.
         */
        override fun createFragment(factory: FragmentFactory): BookPageFragmentImpl {
            val fragment: Fragment = BookPageFragmentImpl::class.java.newInstance()
            val bundle = Bundle()
            bundle.putParcelable(javaClass.name, this)
            fragment.arguments = bundle
            return fragment as BookPageFragmentImpl
        }
    }
}
