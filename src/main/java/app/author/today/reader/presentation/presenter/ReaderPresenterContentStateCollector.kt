/*
 * Dispatches each ContentStateWithSettings to the presenter: data goes to
 * processNewContentSuspend, background-loading flags update isRefreshPending and the view,
 * non-critical errors become a localized message for showNonCriticalError, and update offers show
 * a dialog unless the new progress is in the current chapter and within 1.0 of the current
 * progress.
 */
package app.author.today.reader.presentation.presenter

import app.author.today.reader.R
import app.author.today.reader.data.old_reader_data_source.model.OfflineUnavailableException
import app.author.today.reader.domain.usecases.contract.GetContent.ContentStateWithSettings
import app.author.today.reader.domain.usecases.contract.GetContent.LastReadChapterNotFound
import app.author.today.reader.domain.usecases.contract.GetContent.UpdateTypes
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.abs

internal class ReaderPresenterContentStateCollector(
    private val presenter: ReaderPresenter,
) : FlowCollector<ContentStateWithSettings> {

    override suspend fun emit(value: ContentStateWithSettings) {
        when (value) {
            is ContentStateWithSettings.Data -> {
                presenter.processNewContentSuspend(value.content)
            }
            is ContentStateWithSettings.BackgroundLoading -> {
                // Only a false flag hides the indicator here; a true flag is only recorded in
                // isRefreshPending.
                presenter.isRefreshPending = value.show
                if (!presenter.isRefreshPending) {
                    presenter.viewState.showBackgroundLoading(false)
                }
            }
            is ContentStateWithSettings.NonCriticalError -> {
                val errorMessageRes = when (val error = value.error) {
                    is LastReadChapterNotFound -> {
                        presenter.resourceProvider.getString(R.string.j0)
                    }
                    is OfflineUnavailableException -> {
                        presenter.resourceProvider.getString(R.string.G)
                    }
                    else -> {
                        // For other errors the template depends on workInfoWasLoaded, and its
                        // argument is the handler's message, or a generic fallback string when the
                        // handler returns null.
                        val msgId =
                            if (value.workInfoWasLoaded) R.string.L
                            else R.string.p0
                        val exception =
                            presenter.exceptionMessageHandler.tryHandleException(error)
                                ?: presenter.resourceProvider.getString(R.string.x)
                        presenter.resourceProvider.getString(msgId, exception)
                    }
                }
                presenter.viewState.showNonCriticalError(errorMessageRes)
            }
            is ContentStateWithSettings.UpdateDialog -> {
                // The result handler is registered before either branch, so it is set even when
                // the dialog is skipped.
                presenter.setConfirmation(value.dialogResultHandler)
                val updateType = value.updateType
                val currentProgress = presenter.progressValue
                if (updateType is UpdateTypes.HasNewProgress) {
                    val currentChapterId = presenter.currentChapterId
                    val newProgress = updateType.newProgress
                    // The dialog is skipped when the new progress is in the same chapter and close to the current one
                    if (currentChapterId == null ||
                        updateType.newChapterId != currentChapterId ||
                        newProgress == null ||
                        currentProgress == null ||
                        !(abs(newProgress - currentProgress) <= 1.0)
                    ) {
                        // This branch is reached when the chapter id or either progress is null,
                        // when the chapter differs, or when the gap is above 1.0.
                        presenter.viewState.showUpdateDialog(value.updateType)
                        return
                    }
                    // Skipped case, e.g. same chapter, current 10.0 and new 10.8: the difference
                    // 0.8 is at most 1.0, so handleReviewResult(autoShown = false) runs instead of
                    // the dialog; with new 11.5 the dialog shows.
                    presenter.handleReviewResult(autoShown = false)
                    return
                }
                // Update types other than HasNewProgress always show the dialog.
                presenter.viewState.showUpdateDialog(value.updateType)
            }
        }
    }
}
