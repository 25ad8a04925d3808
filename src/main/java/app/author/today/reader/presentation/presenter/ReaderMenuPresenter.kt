/*
 * Drives the reader's menu for one selected work. setWorkId stores the work and reloads its
 * library status, like state, comments, reward and marks, then pushes each section to the Moxy
 * view state. User actions (like, status change, mark edit, report, navigation) each run in their
 * own cancellable job. The lateinit fields are shared state: refresh fills them, and actions read
 * them as the last known values. So onLike, updateStatus and updateMarks rely on a refresh having
 * finished, and their failure handlers fall back to those stored values.
 */
package app.author.today.reader.presentation.presenter

import app.author.today.converter.toWorkEventInfo
import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.work.WorkLikeInfo
import app.author.today.core_shared_entities.entity.enums.MarkEntity as Mark
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.enums_use_cases_api.GetMarks
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.navigation.features.AuthorizationFeature
import app.author.today.navigation.features.BookPageFeature
import app.author.today.navigation.features.WebViewFeature
import app.author.today.net.data.PathBuilder
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.R
import app.author.today.reader.domain.entity.ReaderMenuCommentInfo
import app.author.today.reader.domain.entity.ReaderMenuRewardInfo
import app.author.today.reader.domain.usecases.contract.GetMenuCommentsInfo
import app.author.today.reader.domain.usecases.contract.GetMenuRewardInfo
import app.author.today.reader.domain.usecases.contract.GetMenuStatusInfo
import app.author.today.reader.presentation.contract.ReaderMenu
import app.author.today.work_use_cases.domain.GetWorkInfo
import app.author.today.work_use_cases.domain.GetWorkLikeInfo
import app.author.today.work_use_cases.domain.IsAddedToLibraryOrRemoved
import app.author.today.work_use_cases.domain.SetWorkLike
import app.author.today.work_use_cases.domain.UpdateStatus
import app.author.today.work_use_cases.domain.UpdateWorkMarks
import app.author.today.work_use_cases.domain.WorkMarksAvailable

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import moxy.InjectViewState

/**
 * The annotation lets Moxy create the view state through which every viewState call below reaches
 * the attached view.
 */
@InjectViewState
class ReaderMenuPresenter(
    private val marksMessageHandler: ExceptionMessageHandler,
    private val exceptionMessageHandler: ExceptionMessageHandler,
    private val atAccountManager: AtAccountManager,
    private val router: AuthorTodayRouter,
    private val getMenuStatusData: GetMenuStatusInfo,
    private val getMenuCommentsData: GetMenuCommentsInfo,
    private val getMenuRewardData: GetMenuRewardInfo,
    private val updateStatus: UpdateStatus,
    private val resourceProvider: ResourceProvider,
    private val eventManager: EventManager,
    private val getWorkLikeInfo: GetWorkLikeInfo,
    private val setWorkLike: SetWorkLike,
    private val getWorkInfo: GetWorkInfo,
    private val getMarks: GetMarks,
    private val updateWorkMarks: UpdateWorkMarks,
    private val workMarksAvailable: WorkMarksAvailable,
) : ReaderMenu.Presenter() {
    /**
     * There is one job per kind of request. Each new request of that kind cancels the previous
     * one, so an older response cannot overwrite a newer one.
     */
    private var refreshJob: Job? = null
    private var statusJob: Job? = null
    private var marksJob: Job? = null
    private var likeJob: Job? = null
    /**
     * These fields are assigned only inside launched coroutines, starting with refresh. Reading
     * one before its first assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var readerMenuStatus: WorkLibraryStatus
    private lateinit var readerMenuLikeInfo: WorkLikeInfo
    private lateinit var readerMenuCommentsInfo: ReaderMenuCommentInfo
    private lateinit var readerMenuRewardInfo: ReaderMenuRewardInfo
    private var marksAvailable: Boolean = false
    private lateinit var currentMarks: List<Mark>
    private lateinit var allMarks: List<Mark>


    /**
     * Used only by refresh. Any failure during loading replaces the whole menu with the error
     * state.
     */
    private val exceptionHandler = createExceptionHandler { throwable ->
        processErrorHard(throwable)
    }

    /**
     * readerMenuLikeInfo is reassigned only after a like succeeds. This handler therefore restores
     * the value the view showed before the toggle.
     */
    private val rollbackLikeExceptionHandler = createExceptionHandler {throwable ->
        processLikeErrorSoft(throwable)
    }

    /**
     * Same rollback idea as for likes: readerMenuStatus keeps the old status until the update
     * succeeds.
     */
    private val rollbackStatusExceptionHandler = createExceptionHandler {throwable ->
        processStatusErrorSoft(throwable)
    }

    // -1 is ignored so the previously selected work stays
    private var selectedWorkId: Int = -1
        set(value) {
            // Because of this guard, setWorkId(-1) still triggers refresh, which reloads the
            // previously stored work.
            if (value == -1) return
            field = value
        }

    /**
     * updateStatus calls this before it overwrites readerMenuStatus, so readerMenuStatus is still
     * the old status. That is what the added/removed comparison needs. If the refreshed work info
     * is null, no event is tracked.
     */
    private suspend fun onStatusChangedEvent(newStatus: WorkLibraryStatus) {
        val workInfo = getWorkInfo.refreshWorkInfo(selectedWorkId) ?: return
        if (IsAddedToLibraryOrRemoved.isAddedToLibrary(oldStatus = readerMenuStatus, newStatus = newStatus)) {
            eventManager.trackEvent(
                EventManager.AuthorTodayEvent.OnWorkAdded(
                    newStatus.toString(),
                    workInfo.toWorkEventInfo(),
                    "reader"
                )
            )
        } else if (IsAddedToLibraryOrRemoved.isRemovedFromLibrary(readerMenuStatus, newStatus)) {
            eventManager.trackEvent(
                EventManager.AuthorTodayEvent.OnWorkDeleted(
                    workInfo.toWorkEventInfo(),
                    "reader"
                )
            )
        }
    }

    /**
     * When no handler message matches, it falls back to a generic string. It both shows the
     * message and switches the whole menu to OnError.
     */
    private fun processErrorHard(throwable: Throwable) {
        val errorMessage = exceptionMessageHandler.tryHandleException(throwable)
            ?: resourceProvider.getString(R.string.x)
        viewState.showMessage(errorMessage, true)
        viewState.setMenuState(ReaderMenu.MenuState.OnError(errorMessage))
    }

    /**
     * Shows the same message as processErrorHard but leaves the menu state untouched, so the soft
     * handlers can keep their sections visible.
     */
    private fun showErrorMessage(throwable: Throwable) {
        val errorMessage = exceptionMessageHandler.tryHandleException(throwable)
            ?: resourceProvider.getString(R.string.x)
        viewState.showMessage(errorMessage, true)
    }

    /**
     * Re-pushes the stored like info with false as the second argument, matching refresh rather
     * than the successful toggle, which passes true.
     */
    private fun processLikeErrorSoft(throwable: Throwable) {
        showErrorMessage(throwable)
        viewState.setLikeState(ReaderMenu.LikeState.OnContent(readerMenuLikeInfo, false))
    }

    private fun processStatusErrorSoft(throwable: Throwable) {
        showErrorMessage(throwable)
        viewState.setStatusState(ReaderMenu.StatusState.OnContent(readerMenuStatus))
    }

    /**
     * The like state comes from the like use case and the count from the stored work info.
     */
    private suspend fun loadLikeInfo() = WorkLikeInfo(
        isLiked = getWorkLikeInfo.getWorkLikeInfo(selectedWorkId).getOrThrow(),
        workLikeCount = getWorkInfo.getWorkInfo(selectedWorkId)?.likeCount ?: 0,
        isEnabledForClick = true,
    )

    /**
     * All seven values load one after another before the view receives anything. For example, if
     * syncMarks throws, no section gets content and exceptionHandler shows the error state
     * instead.
     */
    private fun refresh() {
        refreshJob?.cancel()
        viewState.setMenuState(ReaderMenu.MenuState.OnLoading)
        refreshJob = launch(exceptionHandler) {
            readerMenuStatus = getMenuStatusData.getMenuStatusInfo(selectedWorkId)
            readerMenuLikeInfo = loadLikeInfo()
            readerMenuCommentsInfo = getMenuCommentsData.getMenuCommentsInfo(selectedWorkId)
            readerMenuRewardInfo = getMenuRewardData.getMenuRewardInfo(selectedWorkId)

            // getOrThrow turns a failed Result into an exception, so it reaches exceptionHandler
            // like any other loading error.
            marksAvailable = workMarksAvailable.isWorkMarksAvailable().getOrThrow()
            currentMarks = getMarks.getWorkMarks(selectedWorkId)
            allMarks = getMarks.syncMarks()


            // Sections are pushed only after every load succeeded, then the overall menu leaves
            // OnLoading.
            viewState.setStatusState(ReaderMenu.StatusState.OnContent(readerMenuStatus))
            viewState.setLikeState(ReaderMenu.LikeState.OnContent(readerMenuLikeInfo, false))
            viewState.setCommentsState(ReaderMenu.CommentsState.OnContent(readerMenuCommentsInfo))
            viewState.setRewardState(ReaderMenu.RewardState.OnContent(readerMenuRewardInfo))
            viewState.setMarksState(marksAvailable, currentMarks, allMarks)
            viewState.setMenuState(ReaderMenu.MenuState.OnContent)
        }
    }

    /**
     * Passed as the action of the login prompt in makeReport.
     */
    fun goToLogin() {
        router.navigateTo(AuthorizationFeature.create().load())
    }

    /**
     * Builds the comments path for the selected work and opens it in the web view feature.
     */
    override fun openWebPage() {
        val redirectPath = PathBuilder.buildCommentsPath(selectedWorkId)
        router.navigateTo(WebViewFeature.create(redirectPath).load())
    }

    override fun goToWorkPage() {
        eventManager.trackEvent(
            EventManager.AuthorTodayEvent.ReaderGoToWorkPage(selectedWorkId)
        )
        router.navigateTo(BookPageFeature.create(selectedWorkId).load())
    }

    override fun setWorkId(workId: Int) {
        selectedWorkId = workId
        refresh()
    }

    /**
     * A logged-in user gets the report UI. Otherwise a message appears whose button runs
     * goToLogin.
     */
    override fun makeReport() {
        if (atAccountManager.isLoggedIn) {
            viewState.showReport()
        } else {
            viewState.showMessage(
                resourceProvider.getString(R.string.F),
                true,
                resourceProvider.getString(R.string.c1) to this::goToLogin
            )
        }
    }

    /**
     * Opens the same comments path as openWebPage.
     */
    override fun openWebPageAlternate() {
        val redirectPath = PathBuilder.buildCommentsPath(selectedWorkId)
        router.navigateTo(WebViewFeature.create(redirectPath).load())
    }

    /**
     * The new value is the inverse of the stored state: stored isLiked true sends false. Two quick
     * taps both read the same stored value, because it changes only after the first job completes.
     */
    override fun onLike() {
        likeJob?.cancel()
        val isLiked = !readerMenuLikeInfo.isLiked
        viewState.setLikeState(ReaderMenu.LikeState.OnLoading)
        likeJob = launch(rollbackLikeExceptionHandler) {
            setWorkLike.setWorkLike(selectedWorkId, isLiked).getOrThrow()
            // The like info is reloaded after success instead of being flipped locally, so the
            // count comes from the stored work info.
            readerMenuLikeInfo = loadLikeInfo()
            viewState.setLikeState(ReaderMenu.LikeState.OnContent(readerMenuLikeInfo, true))
        }
    }

    /**
     * No loading state is shown. On failure currentMarks is unchanged, so the view gets the
     * previous marks back, with a message from marksMessageHandler or the generic fallback.
     */
    override fun updateMarks(newMarks: List<Mark>) {
        marksJob?.cancel()
        marksJob = launch(createExceptionHandler {
            val message = marksMessageHandler.tryHandleException(it)
            viewState.showMessage(message ?: resourceProvider.getString(R.string.H), true)
            viewState.setMarksState(marksAvailable, currentMarks, allMarks)
        }) {
            // The view receives the list the use case returns, not newMarks.
            currentMarks = updateWorkMarks.updateWorkMarks(selectedWorkId, newMarks)
            viewState.setMarksState(marksAvailable, currentMarks, allMarks)
        }
    }

    /**
     * The view shows loading first. readerMenuStatus is set only after updateStatus succeeds, so
     * the rollback handler can show the old status. The analytics event is tracked before the
     * update call.
     */
    override fun updateStatus(status: WorkLibraryStatus) {
        statusJob?.cancel()
        viewState.setStatusState(ReaderMenu.StatusState.OnLoading)

        statusJob = launch(rollbackStatusExceptionHandler) {
            onStatusChangedEvent(status)
            updateStatus.updateStatus(selectedWorkId, status).getOrThrow()
            readerMenuStatus = status
            viewState.setStatusState(ReaderMenu.StatusState.OnContent(readerMenuStatus))
            // After success, the status is pushed both to the status section and through
            // setCurrentStatus.
            viewState.setCurrentStatus(readerMenuStatus)
        }
    }
}
