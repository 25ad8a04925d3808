/*
 * Drives the book page: loadWork fetches a work's details, confirming an order returned from the
 * purchase page on the first load, checks them against the user's tag restrictions and pushes a
 * whole BookPage.State.OnContent. That state is built by showDetails from details, commentsState,
 * recommendationsState and allMarks, so a change to any of them reaches the view only when
 * showDetails runs again. setup has to run before the view attaches, since the first attach loads
 * the stored workId. Likes, status, marks and hiding pass requireLogin first, then call their use
 * case and on success either copy the new value into the held details or reload. Leaving the page
 * goes through navigate, and a download is split between downloadFormat, which stores the format
 * and asks the view for a target, and openUri, which takes it.
 */
package app.author.today.book_page_impl.presentation.presenter

import app.author.today.book_page_api.domain.use_case.GetBookInfo
import app.author.today.book_page_api.domain.use_case.GetRecommendations
import app.author.today.book_page_api.domain.use_case.UpdateBookInfo
import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.domain.use_cases.contract.DownloadWorkFile
import app.author.today.book_page_impl.presentation.BookPage
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEvent
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.work.WorkDetails
import app.author.today.core_shared_entities.entity.work.WorkFileFormat
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.enums_use_cases_api.GetMarks
import app.author.today.hide_use_cases.domain.HideAuthors
import app.author.today.hide_use_cases.domain.HideSeries
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.navigation.features.AudiobookPlayerFeature
import app.author.today.navigation.features.AuthorizationFeature
import app.author.today.navigation.features.CatalogueFeature
import app.author.today.navigation.features.PreferencesSettingsFeature
import app.author.today.navigation.features.ReaderFeature
import app.author.today.navigation.features.WebViewFeature
import app.author.today.net.data.PathBuilder
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import app.author.today.widgets.layout.ErrorState
import app.author.today.work_use_cases.domain.CheckWorkForRestrictions
import app.author.today.work_use_cases.domain.SetWorkLike
import app.author.today.work_use_cases.domain.UpdateStatus
import app.author.today.work_use_cases.domain.UpdateWorkMarks
import com.github.terrakok.cicerone.Screen
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * Loads the work's details (with the order the purchase page returned, if any), and sends likes
 * and library-status changes to the server, showing the server's answer.
 */
internal class BookPagePresenter(
    private val getBookInfo: GetBookInfo,
    private val updateBookInfo: UpdateBookInfo,
    private val setWorkLike: SetWorkLike,
    private val updateStatus: UpdateStatus,
    private val updateWorkMarks: UpdateWorkMarks,
    private val hideAuthors: HideAuthors,
    private val hideSeries: HideSeries,
    private val downloadWorkFile: DownloadWorkFile,
    private val accountManager: AtAccountManager,
    private val router: AuthorTodayRouter,
    private val resourceProvider: ResourceProvider,
    private val errorMessageHandler: ExceptionMessageHandler,
    private val getRecommendations: GetRecommendations,
    private val checkWorkForRestrictions: CheckWorkForRestrictions,
    private val getMarks: GetMarks,
) : BookPage.Presenter() {

    /**
     * -1 until setup or loadWork sets it; loadWork rewrites it on each call, so it names the
     * latest work asked for and older loads are checked against it.
     */
    private var workId = -1
    /**
     * Read by the next loadWork only, which confirms the order instead of a plain fetch and then
     * clears it.
     */
    private var orderId: Long? = null
    /**
     * The details last shown; null until a work passes the restriction check, and the actions that
     * need the work return early while it is null.
     */
    private var details: WorkDetails? = null
    // Every mark the picker offers; the work's own marks are the selected ones.
    private var allMarks: List<MarkEntity> = emptyList()
    /**
     * Changed by loadComments, onError and onCommentsLoaded without pushing a state; the view sees
     * it in the next OnContent that showDetails builds.
     */
    private var commentsState: BookPage.CommentsState = BookPage.CommentsState.OnContent
    /**
     * Set by the view through onCommentsChanged; while true, navigate asks for confirmation and
     * hasMoreComments answers true.
     */
    private var hasComments = false
    /**
     * The format downloadFormat chose, held until openUri takes and clears it.
     */
    private var pendingFormat: WorkFileFormat? = null
    /**
     * Written by the recommendations collector and read into every OnContent; a failed load keeps
     * the items of an OnLoadingWithItems value.
     */
    internal var recommendationsState: BookPage.RecommendationsState = BookPage.RecommendationsState.Empty
    /**
     * The running recommendations load, cancelled before a new one starts so only one collector
     * writes recommendationsState.
     */
    private var recommendationsJob: Job? = null

    /**
     * The order id may come as any value: its string form is parsed, so "123" or 123 both give
     * 123L, while a missing key or text such as "abc" gives null.
     */
    fun setup(workId: Int, queryParams: Map<String, Any?>) {
        this.workId = workId
        orderId = queryParams["orderId"]?.toString()?.toLongOrNull()
    }

    override fun onFirstViewAttach() {
        loadWork(workId)
        // A sign-in reloads the page; the login state's current value is left to the first load.
        launch { BookPagePresenterFilterFlow(accountManager.loggedInFlow.drop(1)).collect(BookPagePresenterFlagCollector(this@BookPagePresenter, workId)) }
    }

    /**
     * An order present at launch is confirmed with updateOrder, otherwise the details are fetched;
     * the marks are synced only while still empty, so a failed sync, kept as an empty list, is
     * tried again on the next load. The order is cleared after its one use even when it failed, so
     * a refresh fetches plain details. If another loadWork ran meanwhile, for example a tap on
     * series item 2 while work 1 loads, work 1's result finds workId 2 and is dropped.
     */
    override fun loadWork(workId: Int) {
        this.workId = workId
        viewState.onState(BookPage.State.OnLoading)
        launch {
            // Copied once so the branch and the clearing below refer to the same order.
            val order = orderId
            val result = if (order != null) updateBookInfo.updateOrder(workId, order) else getBookInfo.execute(workId)
            if (allMarks.isEmpty()) allMarks = runCatching { getMarks.syncMarks() }.getOrDefault(emptyList())
            if (order != null) {
                orderId = null
                viewState.clearOrderId()
            }
            if (workId != this@BookPagePresenter.workId) return@launch
            // A success goes through the restriction check; a failure goes to the handler made
            // with this presenter.
            result.fold({ showAllowedDetails(it) }, BookPagePresenterDetailsErrorHandler(this@BookPagePresenter))
        }
    }

    // A work in a genre or with a tag the user hides opens as an access error instead of its page.
    private suspend fun showAllowedDetails(workDetails: WorkDetails) {
        // True lets the work through; only an allowed work loads recommendations, and with no
        // query parameters.
        if (checkWorkForRestrictions.checkTagRestrictions(workDetails)) {
            showDetails(workDetails)
            loadRecommendations(workDetails.id, emptyMap())
        } else {
            // Unlike handleDetailsError, this state is built with false and the access error type,
            // even though the work itself loaded.
            viewState.onState(
                BookPage.State.OnError(resourceProvider.getString(R.string.work_access_denied), false, emptyList(), ErrorState.ErrorType.AccessError)
            )
        }
    }

    /**
     * The single place that builds OnContent: each call re-sends the work with the current
     * comments, series, recommendations, marks and login state, and keeps the work as details for
     * later actions.
     */
    private fun showDetails(workDetails: WorkDetails) {
        details = workDetails
        viewState.onState(
            BookPage.State.OnContent(
                workDetails, commentsState, seriesState(workDetails), recommendationsState,
                false, allMarks, accountManager.isLoggedIn
            )
        )
    }

    /**
     * A work with a series shows it as OnSeries with false and no further value; without one the
     * series block is Empty.
     */
    private fun seriesState(workDetails: WorkDetails) =
        workDetails.series?.let { BookPage.SeriesState.OnSeries(false, it, null) } ?: BookPage.SeriesState.Empty

    /**
     * Shown for a failed load, with true and the simple error type, in place of the page.
     */
    fun handleDetailsError(error: Throwable) {
        viewState.onState(
            BookPage.State.OnError(errorMessage(error), true, emptyList(), ErrorState.ErrorType.SimpleError)
        )
    }

    /**
     * The handler's message when it knows the error, or the default error string when it returns
     * null.
     */
    private fun errorMessage(error: Throwable) =
        errorMessageHandler.tryHandleException(error) ?: resourceProvider.getString(R.string.error_default)

    override fun goToLogin() {
        router.navigateTo(AuthorizationFeature.create().load())
    }

    /**
     * True for a guest, who is sent to sign-in at the same time; callers stop on true, so an
     * action never runs for a guest.
     */
    private fun requireLogin(): Boolean = (!accountManager.isLoggedIn).also { if (it) goToLogin() }

    /**
     * Shown as a message over the page, leaving the current state in place.
     */
    private fun showError(error: Throwable) = viewState.showMessage(errorMessage(error), true, null)

    // Leaving the page asks first while a comment is being written, as the page's links do.
    private fun navigate(screen: Screen) =
        if (hasComments) viewState.navigateConfirmation({ router.navigateTo(screen) }) else router.navigateTo(screen)

    /**
     * The path is relative to the site; buildSiteUrl makes the full address the web view opens.
     */
    private fun openSite(path: String) = navigate(WebViewFeature.create(PathBuilder.buildSiteUrl(path)).load())

    private fun openCatalogue(mode: SearchMode, genre: String? = null, tag: String? = null, model: SearchRequestSimpleModel? = null) =
        navigate(CatalogueFeature.create(mode, genre, tag, model).load())

    /**
     * The form code defaults to an empty string and the contest to null, so a form tap sends only
     * its code and a contest tap only its id.
     */
    private fun openFilter(formCode: String = "", contestId: Int? = null) = openCatalogue(
        SearchMode.SEARCH_FILTER_ONLY, model = SearchRequestSimpleModel(accountManager.userId, SearchMode.SEARCH_FILTER_ONLY, formCode = formCode, contestId = contestId)
    )

    /**
     * An audiobook opens the player; every other format, Any included, opens the reader.
     */
    private fun open(id: Int, format: WorkFormat) = navigate(
        if (format == WorkFormat.Audiobook) AudiobookPlayerFeature.create(id).load() else ReaderFeature.create(id).load()
    )

    // A guest signs in first, and the sign-in starts the purchase.
    private fun buy(mode: String? = null) = navigate(
        if (accountManager.isLoggedIn) WebViewFeature.create(
            PathBuilder.buildSiteUrl("/android/buy/$workId" + mode?.let { "?mode=$it" }.orEmpty()), workId, clearContainer = false
        ).load()
        else AuthorizationFeature.create(purchaseWorkId = workId, reward = mode == "reward").load()
    )

    /**
     * Toggles the like as it was at tap time: on success a liked work with 120 likes shows unliked
     * with 119 and an unliked one with 120 shows liked with 121, without reloading; a failure only
     * shows the error.
     */
    private fun like() {
        val current = details ?: return
        if (requireLogin()) return
        launch {
            setWorkLike.setWorkLike(current.id, !current.isLiked).fold(
                { showDetails(current.copy(isLiked = !current.isLiked, likesCount = current.likesCount + if (current.isLiked) -1 else 1)) },
                ::showError
            )
        }
    }

    /**
     * Public so the status dialog and the work's hide row can call it; on success only
     * inLibraryState changes in the held details.
     */
    override fun changeLibraryStatus(workLibraryStatus: WorkLibraryStatus) {
        val current = details ?: return
        if (requireLogin()) return
        launch {
            updateStatus.updateStatus(current.id, workLibraryStatus).fold(
                { showDetails(current.copy(inLibraryState = workLibraryStatus)) },
                ::showError
            )
        }
    }

    // The server keeps the marks it accepts; a refused change shows its error over the old marks.
    private fun updateMarks(marks: List<MarkEntity>) {
        val current = details ?: return
        if (requireLogin()) return
        launch {
            // Any exception from the call, not only a server refusal, takes the failure path.
            runCatching { updateWorkMarks.updateWorkMarks(current.id, marks) }.fold(
                { showDetails(current.copy(marks = it)) },
                { showError(it); showDetails(current) }
            )
        }
    }

    // An author or series hidden on the server; the page reloads to show the server's hidden flags.
    private fun hide(change: suspend () -> Unit) {
        if (requireLogin()) return
        // The change runs in the presenter's scope; a success reloads the whole work rather than
        // patching details.
        launch { runCatching { change() }.fold({ refresh() }, ::showError) }
    }

    override fun handleEvent(bookPageEvent: BookPageEvent) {
        // Most events read the details taken once here; those that need the work do nothing while
        // none has loaded.
        val current = details
        when (bookPageEvent) {
            BookPageEvent.OnLikesClicked -> like()
            // The dialog opens only with loaded details and a signed-in user, given the work's
            // shelf and format.
            BookPageEvent.OnStatusClicked -> if (current != null && !requireLogin()) {
                viewState.openStatusDialog(current.inLibraryState, current.format)
            }
            // A guest is sent to sign-in instead of the report dialog.
            BookPageEvent.OnReportClicked -> if (!requireLogin()) viewState.showReportDialog(workId)
            BookPageEvent.OnBuyClicked -> buy()
            BookPageEvent.OnBuyRewardsClicked -> buy("reward")
            // A guest tapping gift gets a plain sign-in without the purchase, unlike buy and
            // reward.
            BookPageEvent.OnBuyGiftClicked -> if (!requireLogin()) buy("gift")
            BookPageEvent.OnContentClicked -> viewState.openContent(workId)
            BookPageEvent.OnOpenClicked -> if (current != null) open(workId, current.format)
            // Always the reader, with speech starting on open, whatever the work's format.
            BookPageEvent.OnTtsClicked -> navigate(ReaderFeature.create(workId, ttsAutoStart = true).load())
            is BookPageEvent.OnSeriesItemLongTap -> if (!bookPageEvent.preview) open(bookPageEvent.workId, bookPageEvent.format)
            is BookPageEvent.OnRecommendationItemLongTap -> if (!bookPageEvent.preview) open(bookPageEvent.workId, bookPageEvent.format)
            is BookPageEvent.OnAuthorClicked -> openAuthor(bookPageEvent.author.userName)
            is BookPageEvent.OnSeriesLinkClicked -> openSite("work/series/${bookPageEvent.seriesId}")
            is BookPageEvent.OnReciterClicked -> openSite("search?q=${android.net.Uri.encode(bookPageEvent.reciter)}")
            // These site paths use the page's workId, not the held details' id.
            BookPageEvent.OnEditClicked -> openSite("work/$workId/edit")
            BookPageEvent.OnInCollectionsClicked -> openSite("work/$workId/collections")
            BookPageEvent.OnModerateClicked -> openSite("work/$workId/moderation")
            BookPageEvent.OnReviewClicked -> openSite("work/$workId/reviews")
            BookPageEvent.OnRewardsClicked -> openSite("work/$workId/rewards")
            BookPageEvent.OnStatClicked -> openSite("android/workstats/$workId")
            // The support link opens the web view on a script address instead of a site path.
            BookPageEvent.OnSupportLinkClicked -> navigate(WebViewFeature.create("javascript:ChatraInitAndOpen()").load())
            is BookPageEvent.OnGenreClicked -> openCatalogue(SearchMode.SEARCH_FILTER_ONLY, genre = bookPageEvent.genre.code)
            is BookPageEvent.OnTagClicked -> openCatalogue(SearchMode.FILTER_TARGET_TAG, tag = bookPageEvent.tag)
            BookPageEvent.OnRecommendClicked -> openCatalogue(SearchMode.FILTER_RECOMMENDED)
            is BookPageEvent.OnFormClicked -> openFilter(formCode = bookPageEvent.form.value)
            is BookPageEvent.OnContestClicked -> openFilter(contestId = bookPageEvent.contest.id)
            BookPageEvent.OnPreferencesSettingsClicked -> navigate(PreferencesSettingsFeature.create(true).load())
            // Used only for the guest redirect; a signed-in user's tap does nothing here.
            BookPageEvent.OnMarkClickNotAllowed -> requireLogin()
            // The series' works come with the details, so expanding has nothing to load; a retry loads them again.
            BookPageEvent.OnSeriesExpand -> Unit
            BookPageEvent.OnSeriesRetryButtonClicked -> refresh()
            is BookPageEvent.OnLinkedWorkClicked -> loadWork(bookPageEvent.linkedWork.id)
            BookPageEvent.OnCommentsClicked -> viewState.scrollToComments()
            BookPageEvent.OnShareClicked -> onShareClick()
            BookPageEvent.OnCopyToClipboardClicked -> onCopyClick()
            BookPageEvent.OnOpenInBrowserClicked -> viewState.openInBrowser()
            // Both reload the whole work through loadWork.
            BookPageEvent.OnRefreshClicked, BookPageEvent.OnCommentsRefresh -> refresh()
            is BookPageEvent.OnDownloadClicked -> viewState.showDownloadQuestionsDialog(bookPageEvent.format)
            is BookPageEvent.OnSeriesItemClicked -> loadWork(bookPageEvent.workId)
            is BookPageEvent.OnRecommendationItemClicked -> loadWork(bookPageEvent.workId)
            // Retries for the current workId, again with no query parameters.
            BookPageEvent.OnRecommendationsRetryButtonClicked -> loadRecommendations(workId, emptyMap())
            is BookPageEvent.OnUpdateMarks -> updateMarks(bookPageEvent.marks.filterIsInstance<MarkEntity>())
            is BookPageEvent.OnUpdateHideSettingsForAuthor -> hide { hideAuthors.setAuthorHidden(bookPageEvent.author, bookPageEvent.hide) }
            is BookPageEvent.OnUpdateHideSettingsForSeries -> hide { hideSeries.setSeriesHidden(bookPageEvent.series, bookPageEvent.hide) }
            // The work's own hide row is its Dislike status; showing it again takes it out of the library.
            is BookPageEvent.OnUpdateHideSettingsForBook ->
                changeLibraryStatus(if (bookPageEvent.hide) WorkLibraryStatus.Dislike else WorkLibraryStatus.None)
            else -> Unit
        }
    }

    /**
     * The file name is the title plus the format's extension, so "Orbit of Salt" as EPUB asks for
     * "Orbit of Salt.epub"; nothing happens before details load.
     */
    override fun downloadFormat(format: WorkFileFormat) {
        val current = details ?: return
        pendingFormat = format
        viewState.requestUriForSaveFile("${current.title}.${format.extension}", format)
    }

    /**
     * The format is cleared before the null check, so a cancelled picker (null uri) drops the
     * request, and a later uri without a new downloadFormat is ignored.
     */
    override fun openUri(uri: String?) {
        val current = details ?: return
        val format = pendingFormat ?: return
        pendingFormat = null
        if (uri == null) return
        launch {
            runCatching {
                // The third argument is true when the work is not purchased; the uri string is
                // parsed only when the use case asks for it, and any failure is shown as a
                // message.
                downloadWorkFile.downloadWorkFile(current.id, current.title, !current.isPurchased, format) { android.net.Uri.parse(uri) }
            }.onFailure(::showError)
        }
    }

    override fun onCommentsChanged(hasComment: Boolean) {
        hasComments = hasComment
    }

    /**
     * Re-sends the held details so changed recommendations or comments states reach the view; does
     * nothing before a work loads.
     */
    fun updateRecommendationsView() {
        details?.let(::showDetails)
    }

    // The cached items come first, then the server's; a failure keeps the items shown with the error.
    override fun loadRecommendations(workId: Int, queryParams: Map<String, String>) {
        // A retry or a new work cancels the earlier load first.
        recommendationsJob?.cancel()
        recommendationsJob = launch {
            runCatching {
                getRecommendations.execute(workId).collect(RecommendationsStateCollector(this@BookPagePresenter))
            }.onFailure { error ->
                if (error is CancellationException) throw error
                // Items already shown while loading are kept; any other state keeps none.
                val items = (recommendationsState as? BookPage.RecommendationsState.OnLoadingWithItems)?.items.orEmpty()
                recommendationsState = BookPage.RecommendationsState.OnContent(items, isLibraryAvailable(), errorMessage(error))
                updateRecommendationsView()
            }
        }
    }

    /**
     * The callback runs before the state changes; the loading state carries the work's page
     * address, and the view sees it only at the next showDetails.
     */
    override fun loadComments(callback: BookPage.BeforeLoadCommentsHandler) {
        callback.onBeforeLoadComments()
        commentsState = BookPage.CommentsState.OnLoading(PathBuilder.buildSiteUrl(PathBuilder.buildWorkPath(workId)))
    }

    override fun refresh() = loadWork(workId)

    /**
     * A null or empty user name opens nothing.
     */
    override fun openAuthor(authorUserName: String?) {
        if (!authorUserName.isNullOrEmpty()) openSite("/u/$authorUserName")
    }

    override fun hasMoreComments(): Boolean = hasComments

    override fun onShareClick() = viewState.share()

    /**
     * False only for addresses starting with this work's page address; every other address returns
     * true.
     */
    override fun shouldOverrideUrl(url: String): Boolean = !url.startsWith(PathBuilder.buildSiteUrl(PathBuilder.buildWorkPath(workId)))

    override fun isLibraryAvailable(): Boolean = accountManager.isLoggedIn

    /**
     * The code is not used: any failure gives the default error text, seen at the next
     * showDetails.
     */
    override fun onError(errorCode: Int?) {
        commentsState = BookPage.CommentsState.OnError(resourceProvider.getString(R.string.error_default))
    }

    /**
     * Set when the comments page reports it loaded; shown at the next showDetails.
     */
    override fun onCommentsLoaded() {
        commentsState = BookPage.CommentsState.OnContent
    }

    override fun onCopyClick() = viewState.copyLinkToClipboard()
}
