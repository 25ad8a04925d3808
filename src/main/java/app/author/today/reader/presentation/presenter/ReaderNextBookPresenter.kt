/*
 * Drives the reader's next-book screen. It shows the current work with like, mark-as-read and
 * marks controls, and below it either the next work in its series or works read together with it.
 * loadContent combines the login flow with the current work's info flow and, for each change, runs
 * one of two channel flows that emit whole screen view models; each emission becomes an OnContent
 * state. The state setter is the only path to the view's setState, and both flows read the last
 * shown state so they can reuse a next work or recommendations already on screen. User actions
 * launch jobs whose failures go through handleError.
 */
package app.author.today.reader.presentation.presenter

import app.author.today.book_page_api.domain.use_case.GetRecommendations
import app.author.today.converter.getPrimaryAuthors
import app.author.today.converter.toAuthors
import app.author.today.converter.toWorkEventInfo
import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.enums.WorkFormEntity
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.core_shared_entities.entity.work.WorkRecommendationEntity
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import app.author.today.enums_use_cases_api.GetMarks
import app.author.today.enums_use_cases_api.GetSearchEnums
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.navigation.features.AuthorizationFeature
import app.author.today.navigation.features.BookPageFeature
import app.author.today.navigation.features.ReaderFeature
import app.author.today.net.data.PathBuilder
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.R
import app.author.today.reader.presentation.contract.ReaderNextBook
import app.author.today.reader.presentation.view_models.EntityWithLink
import app.author.today.reader.presentation.view_models.NextBookScreenViewModel
import app.author.today.reader.presentation.view_models.ReadNext
import app.author.today.work_use_cases.domain.GetWorkInfo
import app.author.today.work_use_cases.domain.IsAddedToLibraryOrRemoved
import app.author.today.work_use_cases.domain.SetWorkLike
import app.author.today.work_use_cases.domain.UpdateStatus
import app.author.today.work_use_cases.domain.UpdateWorkInfoFromNet
import app.author.today.work_use_cases.domain.UpdateWorkMarks
import app.author.today.work_use_cases.domain.WorkMarksAvailable

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch

class ReaderNextBookPresenter(
    workId: Int,
    private val errorMessageHandler: ExceptionMessageHandler,
    private val marksErrorHandler: ExceptionMessageHandler,
    private val getWorkInfo: GetWorkInfo,
    private val accountManager: AtAccountManager,
    private val resourceProvider: ResourceProvider,
    private val getRecommendations: GetRecommendations,
    private val updateWorkInfoFromNet: UpdateWorkInfoFromNet,
    private val getSearchEnums: GetSearchEnums,
    private val setWorkLike: SetWorkLike,
    private val updateStatus: UpdateStatus,
    private val router: AuthorTodayRouter,
    private val workMarksAvailable: WorkMarksAvailable,
    private val getMarks: GetMarks,
    private val eventManager: EventManager,
    private val updateMarks: UpdateWorkMarks,
) : ReaderNextBook.Presenter(workId) {

    /**
     * Holds the running content collection so that loadContent can cancel it before starting a new
     * one; otherwise two collectors would race to set state.
     */
    private var reloadJob: Job? = null
    /**
     * Holds the pending marks save so that a newer showMarks call cancels the older one before it
     * can write its result.
     */
    private var marksJob: Job? = null

    /**
     * Filled once inside the reload job before any flow reads it;
     * withInfoAboutWhichBooksReadWithCurrent would throw if it ran first.
     */
    private lateinit var forms: List<WorkFormEntity>

    /**
     * Failures in launched jobs, including the whole content collection, end up in handleError.
     */
    private val exceptionHandler = createExceptionHandler(::handleError)

    /**
     * Cleared the first time the onboarding animation is requested for a next-work emission.
     */
    private var firstLoad = true
    private var state: ReaderNextBook.State = ReaderNextBook.State.OnLoading
        set(newState) {
            // State.OnContent and its view model support copy, so equality is structural and an
            // identical emission does not re-render the view.
            if (field != newState) {
                field = newState
                this.viewState.setState(newState)
            }
        }

    init {
        // Starts the first load at construction; the error state's retry button restarts it.
        loadContent()
    }

    /**
     * A failure while content is on screen only shows a message and keeps the content. Otherwise
     * the screen switches to the error state.
     */
    private fun handleError(error: Throwable) {
        val errorMessage =
            errorMessageHandler.tryHandleException(error) ?: resourceProvider.getString(R.string.error_default)
        if (state is ReaderNextBook.State.OnContent) {
            viewState.showError(errorMessage)
        } else {
            state = ReaderNextBook.State.OnError(errorMessage)
        }
    }

    /**
     * @return true if authorization required else false
     * */
    private fun requireAuthorization(): Boolean {
        // Navigates to authorization as a side effect, so callers just return when this gives
        // true.
        if (!accountManager.isLoggedIn) {
            router.navigateTo(AuthorizationFeature.create().load())
            return true
        } else {
            return false
        }
    }

    private fun mapNextWork(work: WorkMetaInfo) = ReadNext.NextWorkViewModel(
        workId = work.id,
        title = EntityWithLink(
            work.title,
            PathBuilder.buildSiteUrl(PathBuilder.buildWorkPath(work.id))
        ),
        coverUrl = work.coverUrl,
        authors = work.getPrimaryAuthors().map {
            // Author links use the user name path, for example user name "abc" gives the site URL
            // for "/u/abc".
            EntityWithLink(it.fio, PathBuilder.buildSiteUrl("/u/${it.userName}"))
        },
        workLibraryStatus = work.inLibraryState,
        isAudiobook = work.format == WorkFormat.Audiobook,
        isFinished = work.isFinished,
        workSize = work.textLength,
        price = work.price,
        discount = work.discount,
        suspended = work.status == WorkPriceStatus.Suspended,
        purchased = work.isPurchased
    )

    /**
     * Builds the full screen from the current work and the chosen lower block. The like counts as
     * set when userLikeId is non-zero. Liking is disabled when the signed-in user is one of the
     * work's authors, and mark-as-read is hidden once the work is Finished or Disliked. Selected
     * marks keep the work's order and drop ids that are not numbers or not in allMarks. Example:
     * work marks [3, "x", 7] with known ids 3 and 5 give only mark 3.
     */
    private fun mapNextBookScreen(
        it: WorkMetaInfo,
        next: ReadNext,
        workMarksEnabled: Boolean,
        allMarks: List<MarkEntity>,
    ) = NextBookScreenViewModel(
        workId = it.id,
        currentWorkTitle = EntityWithLink(it.title, PathBuilder.buildSiteUrl(PathBuilder.buildWorkPath(it.id))),
        currentWorkAuthors = it.getPrimaryAuthors().map { user ->
            EntityWithLink(user.fio, PathBuilder.buildSiteUrl("/u/${user.userName}"))
        },
        currentWorkSeries = it.series?.let { s ->
            EntityWithLink(s.title, PathBuilder.buildSiteUrl("work/series/%d".format(s.id)))
        },
        currentWorkSeriesOrder = it.seriesOrder,
        liked = it.userLikeId != 0,
        likesCount = it.likeCount,
        likeButtonEnabled = !it.toAuthors().map { u -> u.id }
            .contains(accountManager.userId),
        markAsReadButtonAvailable = it.inLibraryState != WorkLibraryStatus.Finished && it.inLibraryState != WorkLibraryStatus.Dislike,
        next = next,
        marksAvailable = workMarksEnabled,
        selectedMarks = allMarks.associateBy { mark -> mark.id }.let { associated ->
            it.marks.map { associated[(it as? Number)?.toInt()] }.filterNotNull()
        },
        allMarks = allMarks,
    )

    private fun withInfoAboutWhichBooksReadWithCurrent(
        it: WorkMetaInfo,
    ) = channelFlow<NextBookScreenViewModel> {
        // A failure here or in getOrThrow below ends the flow, and with it the whole reload job,
        // through the exception handler.
        val allMarks = getMarks.syncMarks()
        val workMarksEnabled = workMarksAvailable.isWorkMarksAvailable().getOrThrow()
        // A work form that matches nothing gives null, and this is treated like a form that is not
        // a novel or tale.
        val form =
            forms.firstOrNull { form -> form.matchesMetaInfoForm(it.workForm) }

        // Recommendations are only loaded for novels and tales
        if (form?.isNovelOrTale != true) {
            // Non-novel works get an empty, non-loading block, so no spinner and no request.
            send(
                mapNextBookScreen(
                    it,
                    ReadNext.WithThisBookReadViewModel(
                        items = listOf(),
                        loading = false,
                        errorMessage = null,
                    ),
                    workMarksEnabled,
                    allMarks,
                )
            )
            return@channelFlow
        }

        // Recommendations already on screen are reused on every later emission for the same
        // screen, so likes or status changes do not refetch them.
        val previous =
            (state as? ReaderNextBook.State.OnContent)?.viewModel?.next as? ReadNext.WithThisBookReadViewModel

        // Only an error-free previous result is reused; an earlier error triggers a new request.
        if (previous != null && previous.errorMessage == null) {
            send(
                mapNextBookScreen(it, previous, workMarksEnabled, allMarks)
            )
            return@channelFlow
        }

        // The loading view keeps any previous items and clears the old error message while the
        // request runs.
        send(
            mapNextBookScreen(
                it,
                previous?.copy(
                    loading = true,
                    errorMessage = null,
                ) ?: ReadNext.WithThisBookReadViewModel(
                    items = listOf(),
                    loading = true,
                    errorMessage = null,
                ),
                workMarksEnabled,
                allMarks,
            )
        )

        // Assigned only after the mapping succeeds, so an error before that shows an empty list
        // with the message.
        var lastBooks: List<EntityWithLink<String>> = listOf()

        try {
            // The recommended works are the server's answer, the last the use case emits.
            val books = getRecommendations.execute(it.id).last().second.map { book ->
                EntityWithLink(book.title, PathBuilder.buildSiteUrl(PathBuilder.buildWorkPath(book.id)))
            }
            lastBooks = books
            send(
                mapNextBookScreen(
                    it,
                    ReadNext.WithThisBookReadViewModel(
                        items = books,
                        loading = false,
                        errorMessage = null,
                    ),
                    workMarksEnabled,
                    allMarks,
                )
            )
        } catch (error: Throwable) {
            // The error stays inside the block instead of going to handleError, so the rest of the
            // screen remains usable.
            val message = errorMessageHandler.tryHandleException(error)
                ?: resourceProvider.getString(R.string.error_default)
            send(
                mapNextBookScreen(
                    it,
                    ReadNext.WithThisBookReadViewModel(
                        items = lastBooks,
                        loading = false,
                        errorMessage = message,
                    ),
                    workMarksEnabled,
                    allMarks,
                )
            )
        }
    }

    private fun withNextWorkFlow(
        it: WorkMetaInfo,
        nextWorkId: Int
    ) = channelFlow<NextBookScreenViewModel> {
        // The marks and their availability load before anything is sent, as in the recommendations
        // flow.
        val allMarks = getMarks.syncMarks()
        val workMarksEnabled = workMarksAvailable.isWorkMarksAvailable().getOrThrow()
        // The already shown next work is reused, otherwise it is refreshed from the network
        ((state as? ReaderNextBook.State.OnContent)?.viewModel?.next as? ReadNext.NextWorkViewModel)
            ?.takeIf { nextUiWork -> nextUiWork.workId == nextWorkId }?.also { uiNextWork ->
                send(mapNextBookScreen(it, uiNextWork, workMarksEnabled, allMarks))
            } ?: run {
            // The loading placeholder is sent only when the shown next work is missing or has a
            // different id.
            send(mapNextBookScreen(it, ReadNext.NextWorkLoading, workMarksEnabled, allMarks))
            // A failed refresh shows an error block in place of the next work but does not stop
            // the flow, so the collection below still runs.
            try {
                updateWorkInfoFromNet.updateWorkInfoFromNet(nextWorkId)
            } catch (error: Throwable) {
                val message = errorMessageHandler.tryHandleException(error)
                    ?: resourceProvider.getString(R.string.error_default)
                send(
                    mapNextBookScreen(
                        it,
                        ReadNext.NextWorkErrorViewModel(message),
                        workMarksEnabled,
                        allMarks
                    )
                )
            }
        }
        // Only changes of the next work's library status pass this filter. Any emission here
        // replaces the loading or error block with the mapped work.
        getWorkInfo.getWorkInfoFlow(nextWorkId).distinctUntilChangedBy { nextWork -> nextWork.inLibraryState }.collect { nextWork ->
            send(mapNextBookScreen(it, mapNextWork(nextWork), workMarksEnabled, allMarks))
        }
    }

    /**
     * Acts only while a next work is shown, since the status applies to that work and not to the
     * current one.
     */
    override fun updateLibraryStatus(status: WorkLibraryStatus) {
        if (requireAuthorization()) return
        (state as? ReaderNextBook.State.OnContent)?.viewModel?.next?.let { next ->
            val nextUiWork = next as? ReadNext.NextWorkViewModel ?: return@let
            val nextWorkId = nextUiWork.workId
            launch(exceptionHandler) {
                // Read before the update, so the analytics check compares the status before the
                // change with the requested one.
                val workInfo = getWorkInfo.refreshWorkInfo(nextWorkId)
                // A failed update throws into handleError, and the content is on screen, so the
                // user sees a message and no event is tracked.
                updateStatus.updateStatus(nextWorkId, status).getOrThrow()
                if (workInfo != null) {
                    if (IsAddedToLibraryOrRemoved.isAddedToLibrary(
                            workInfo.inLibraryState,
                            status
                        )
                    ) {
                        eventManager.trackEvent(
                            EventManager.AuthorTodayEvent.OnWorkAdded(
                                status.name,
                                workInfo.toWorkEventInfo(),
                                "reader_next_book"
                            )
                        )
                    } else if (IsAddedToLibraryOrRemoved.isRemovedFromLibrary(
                            workInfo.inLibraryState,
                            status
                        )
                    ) {
                        eventManager.trackEvent(
                            EventManager.AuthorTodayEvent.OnWorkDeleted(
                                workInfo.toWorkEventInfo(),
                                "reader_next_book"
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Marks the current work, not the next one, as Finished. Only an add to the library is
     * tracked, never a removal.
     */
    override fun markAsRead() {
        if (requireAuthorization()) return
        val currentWorkId = this.workId
        launch(exceptionHandler) {
            val workInfo = getWorkInfo.refreshWorkInfo(currentWorkId)
            updateStatus.updateStatus(currentWorkId, WorkLibraryStatus.Finished).getOrThrow()
            if (workInfo != null) {
                if (IsAddedToLibraryOrRemoved.isAddedToLibrary(
                        workInfo.inLibraryState,
                        WorkLibraryStatus.Finished
                    )
                ) {
                    eventManager.trackEvent(
                        EventManager.AuthorTodayEvent.OnWorkAdded(
                            "Finished",
                            workInfo.toWorkEventInfo(),
                            "reader_next_book"
                        )
                    )
                }
            }
        }

    }

    override fun toggleLike() {
        if (requireAuthorization()) return
        // The new like value is the opposite of what the screen showed when tapped. With no
        // content shown the tap is ignored.
        val viewModel = (state as? ReaderNextBook.State.OnContent)?.viewModel ?: return

        launch(exceptionHandler) {
            val liked = !viewModel.liked
            setWorkLike.setWorkLike(workId, liked).getOrThrow()
            // The like is already saved here; a missing work info only skips the analytics event.
            val workInfo = getWorkInfo.refreshWorkInfo(workId) ?: return@launch
            eventManager.trackEvent(
                EventManager.AuthorTodayEvent.OnLike(
                    liked,
                    workInfo.toWorkEventInfo(),
                )
            )
        }
    }

    override fun openBookPage(workId: Int) {
        router.navigateTo(
            BookPageFeature.create(workId).load()
        )
    }

    /**
     * The analytics job runs in GlobalScope, not in the presenter's scope, so navigating away does
     * not cancel it. Navigation starts without waiting for it.
     */
    override fun openReader(workId: Int) {
        GlobalScope.launch {
            val workInfo = getWorkInfo.refreshWorkInfo(workId) ?: return@launch
            eventManager.trackEvent(
                EventManager.AuthorTodayEvent.OnWorkOpened(
                    workInfo.toWorkEventInfo(),
                    "reader_next_book"
                )
            )
        }

        router.navigateTo(
            ReaderFeature.create(workId).load()
        )
    }

    /**
     * Does nothing unless the lower block is a loaded next work.
     */
    override fun readNextWork() {
        val content =
            (state as? ReaderNextBook.State.OnContent)?.viewModel?.next as? ReadNext.NextWorkViewModel
                ?: return
        openReader(content.workId)
    }

    override fun loadContent() {
        // The setter pushes OnLoading only when the state changes, so a retry from the error state
        // shows loading again.
        this.state = ReaderNextBook.State.OnLoading
        reloadJob?.cancel()
        reloadJob = launch(exceptionHandler) {
            // The work forms are fetched once per presenter and reused on later reloads.
            if (!::forms.isInitialized) forms = getSearchEnums.getSearchEnums().workForms
            // Each change of the login state restarts the inner flows through flatMapLatest,
            // because the like button and library status depend on the signed-in user.
            accountManager.loggedInFlow.distinctUntilChanged()
                .flatMapLatest {
                    // Only changes of the next work id, library status or like id rebuild the
                    // screen; changes in other fields of the current work are filtered out.
                    getWorkInfo.getWorkInfoFlow(workId)
                        .distinctUntilChangedBy { Triple(it.seriesNextWorkId, it.inLibraryState, it.userLikeId) }
                        .flatMapLatest {
                            // A work with a next work in its series shows that work; otherwise it
                            // shows the recommendations block.
                            it.seriesNextWorkId?.let { nextWorkId ->
                                withNextWorkFlow(
                                    it, nextWorkId
                                )
                            } ?: withInfoAboutWhichBooksReadWithCurrent(it)
                        }
                }
                .collectLatest {
                    // collectLatest drops work for an older emission when a newer one arrives.
                    state = ReaderNextBook.State.OnContent(it)
                    val next = it.next
                    // The && binds tighter than ||, so the call runs on the first next-work
                    // emission and on every recommendations emission.
                    if (firstLoad && next is ReadNext.NextWorkViewModel || next is ReadNext.WithThisBookReadViewModel) {
                        firstLoad = false
                        viewState.showOnboardAnimationIfNeed()
                    }
                }
        }
    }

    /**
     * Cancels any pending save first, so only the latest selection's result or rollback is
     * applied.
     */
    override fun showMarks(marks: List<MarkEntity>) {
        marksJob?.cancel()
        val content = state as? ReaderNextBook.State.OnContent ?: return
        // This is whatever is shown now, which may be an unsaved selection from a call that was
        // just cancelled.
        val oldMarks = content.viewModel.selectedMarks
        // Marks are shown at once and rolled back if saving them fails
        state = content.copy(viewModel = content.viewModel.copy(selectedMarks = marks))
        marksJob = launch(createExceptionHandler {
            // On failure the marks shown before this call come back and a message explains the
            // error.
            state = content.copy(viewModel = content.viewModel.copy(selectedMarks = oldMarks))
            viewState.showMessage(
                marksErrorHandler.tryHandleException(it) ?: resourceProvider.getString(R.string.error_update_marks),
                true
            )
        }) {
            // The list the use case returns replaces the marks that were shown right away.
            state = content.copy(viewModel = content.viewModel.copy(selectedMarks = updateMarks.updateWorkMarks(content.viewModel.workId, marks)))
        }
    }
}
