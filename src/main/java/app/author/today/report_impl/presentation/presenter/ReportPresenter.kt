/*
 * Runs a report dialog: it loads report categories for a target type, tracks the chosen category
 * and comment, and sends the report. State changes go into one state flow, and a debounced
 * collector started in start() forwards them to the view. start() must run first, because its
 * loading job assigns the type and category list that every later call reads. Failures in launched
 * jobs reach processError, which may open authorization once and shows an error state.
 */
package app.author.today.report_impl.presentation.presenter

import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.navigation.features.AuthorizationFeature
import app.author.today.navigation_api.common.entity.report.ReportType
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.NotAuthException
import app.author.today.report_api.domain.entity.Report
import app.author.today.report_api.domain.entity.ReportCategory
import app.author.today.report_api.domain.entity.ReportResult
import app.author.today.report_api.domain.entity.ReportResultFailure
import app.author.today.report_api.domain.use_case.GetReportCauses
import app.author.today.report_api.domain.use_case.SendReport
import app.author.today.report_api.presentation.contract.ReportContract
import app.author.today.report_impl.R
import app.author.today.routing.uri.AtPathBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class ReportPresenter(
    private val exceptionMessageHandler: ExceptionMessageHandler,
    private val resourceProvider: ResourceProvider,
    private val getReportCauses: GetReportCauses,
    private val sendReport: SendReport,
    private val router: AuthorTodayRouter,
    private val atAccountManager: AtAccountManager,
    private val messageManagerHolder: MessageManagerHolder,
) : ReportContract.Presenter() {

    /**
     * Each job is cancelled before it is relaunched, so at most one send, one load and one state
     * collector run at a time.
     */
    private var sendJob: Job? = null
    private var loadCategoriesJob: Job? = null
    private var stateObserverJob: Job? = null

    /**
     * Assigned only after getCauses returns inside the loading job, so reading these before that
     * throws.
     */
    private lateinit var currentReportType: ReportType
    private var reportUrl: String? = null
    private lateinit var categories: List<ReportCategory>
    /**
     * Set on the first NotAuthException; a second one exits the screen instead of opening
     * authorization again.
     */
    private var authRequested = false

    /**
     * -1 means unset; updateTargetId never stores -1, and a selection of -1 matches no category
     * unless one has that id.
     */
    private var targetId = -1
    private var selectedCategoryId = -1
    private var comment = ""

    private val viewStateFlow = MutableStateFlow<ReportContract.ReportState>(ReportContract.ReportState.OnLoading)
    
    private val errorHandler = createExceptionHandler { 
        processError(it)
    }

    /**
     * A url passed to start() wins for every type; otherwise only WORK derives a path from the id,
     * and the other types throw, which ends onSubmit through errorHandler.
     */
    private fun buildUrl(reportType: ReportType, id: Int) = reportUrl ?: when (reportType) {
        ReportType.USER -> throw Exception("Нет нативного экрана и информации для создания ссылки")
        ReportType.WORK -> AtPathBuilder.workPath(id)
        ReportType.POST -> throw Exception("Нет нативного экрана и информации для создания ссылки")
        ReportType.COMMENT -> throw Exception("Нет нативного экрана и информации для создания ссылки")
        ReportType.COLLECTION -> throw Exception("Нет нативного экрана и информации для создания ссылки")
        ReportType.REVIEW -> throw Exception("Нет нативного экрана и информации для создания ссылки")
        ReportType.ART -> throw Exception("Нет нативного экрана и информации для создания ссылки")
    }

    private fun processError(e: Throwable) {
        // Navigation happens in addition to the error state below, not instead of it.
        if (e is NotAuthException) {
            if (!authRequested) {
                authRequested = true
                router.navigateTo(AuthorizationFeature.create().load())
            } else {
                router.exit()
            }
        }
        // Falls back to the generic report error text when the handler gives no message.
        val error = exceptionMessageHandler.tryHandleException(e)
            ?: resourceProvider.getString(R.string.report_default_error)

        viewStateFlow.value = ReportContract.ReportState.OnError(error)
    }

    /**
     * Builds a full snapshot from the current fields each time; it needs categories to be loaded.
     */
    private fun updateViewState() {
        viewStateFlow.value = ReportContract.ReportState.OnContent(
            categories = categories,
            selectedCategory = selectedCategoryId,
            comment = comment
        )
    }

    /**
     * Either outcome shows a message in the parent and then dismisses the dialog; only the
     * NoInternet failure gets its own text.
     */
    private suspend fun sendAndProcess(report: Report) {
        when (val result = sendReport.sendReport(report)) {
            ReportResult.Success -> viewState.showMessageInParent(
                message = resourceProvider.getString(R.string.report_send_success),
                isError = false
            )
            is ReportResult.Failure -> {
                val message = when (result.failure) {
                    is ReportResultFailure.NoInternet -> resourceProvider
                        .getString(R.string.report_no_internet)
                    else -> resourceProvider
                        .getString(R.string.report_send_error)
                }
                viewState.showMessageInParent(
                    message = message,
                    isError = true
                )
            }
        }
        viewState.dismiss()
    }

    private fun updateTargetId(value: Int) {
        if (value != -1) {
            targetId = value
        }
    }

    /**
     * Closes the dialog only when authorization was opened and the user still isn't logged in.
     */
    override fun onCancel() {
        if (authRequested && !atAccountManager.isLoggedIn) {
            viewState.dismiss()
        }
    }

    override fun start(reportType: ReportType, targetId: Int, url: String?) {
        reportUrl = url
        // Cancelling the old collector stops a repeated start() from forwarding every state twice.
        stateObserverJob?.cancel()
        // Forward state changes to the view, debounced
        stateObserverJob = launch {
            viewStateFlow
                .debounce(100)
                .collect {
                    viewState.onState(it)
                }
        }
        loadCategoriesJob?.cancel()
        loadCategoriesJob = launch(errorHandler) {
            // If this throws, the target id and type stay unchanged and errorHandler sets OnError.
            categories = getReportCauses.getCauses(reportType)
            updateTargetId(targetId)
            currentReportType = reportType
            // Sent straight to the view, bypassing the debounce, before the content state arrives
            // through the flow.
            viewState.onState(ReportContract.ReportState.OnLoading)
            updateViewState()
        }
    }

    override fun onSubmit() {
        sendJob?.cancel()
        sendJob = launch(errorHandler) {
            // With no matching category, for example the initial -1, a warning is shown and
            // nothing is sent.
            categories.find { it.categoryId == selectedCategoryId }?.let { category ->
                val description = resourceProvider.getString(category.stringResId)
                    .run {
                        // The report carries the localized category text, not its id.
                        Report(targetId, currentReportType, this, comment, buildUrl(currentReportType, targetId))
                    }
                sendAndProcess(description)
            } ?: viewState.showMessage(resourceProvider.getString(R.string.report_category_not_selected), true)
        }
    }

    override fun onCategorySelected(categoryId: Int) {
        selectedCategoryId = categoryId
        updateViewState()
    }

    override fun onCommentChanged(comment: String) {
        this.comment = comment
        updateViewState()
    }

    companion object
}
