/*
 * Buffers and relays BookPage.View calls for the Moxy MVP library. Each view method wraps its
 * arguments in a ViewCommand tagged with a strategy and hands it to viewCommands.beforeApply so
 * the strategy can record it. It then calls the same method on every attached view and finishes
 * with afterApply. With no view attached it returns right after beforeApply, so the recorded
 * command is applied later through its apply method when a view attaches. onState uses
 * AddToEndSingleStrategy, so only the newest state is kept for replay; every other command here
 * uses OneExecutionStateStrategy and runs once.
 */
package app.author.today.book_page_impl.presentation

import app.author.today.core.messages.MessageManager
import app.author.today.core_shared_entities.entity.work.WorkFileFormat
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Implements BookPage.View itself, so a presenter calls it as if it were the view while it
 * forwards each call to the views it holds.
 */
class `BookPage$View$$State` : MvpViewState<BookPage.View>(), BookPage.View {
    /**
     * Stores the state so apply can replay it on a view that attaches later; its strategy replaces
     * any earlier OnStateCommand in the queue instead of adding a second one.
     */
    inner class OnStateCommand(val state: BookPage.State) :
        ViewCommand<BookPage.View>("onState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BookPage.View) {
            view.onState(state)
        }
    }

    override fun onState(state: BookPage.State) {
        val command = OnStateCommand(state)
        // Order matters: beforeApply runs before the hasNotView check so the state is queued even
        // with no view, and afterApply runs only after every attached view has received it.
        viewCommands.beforeApply(command);if (hasNotView()) return; views.forEach {
            it.onState(
                state
            )
        };viewCommands.afterApply(command)
    }

    /**
     * When the action pair is not null, its lambda stays referenced by the command until the
     * command is applied and removed.
     */
    inner class ShowMessageCommand(
        val message: String,
        val error: Boolean,
        val action: Pair<String, () -> Unit>?,
        val duration: MessageManager.Duration
    ) : ViewCommand<BookPage.View>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BookPage.View) {
            view.showMessage(message, error, action, duration)
        }
    }

    /**
     * No default for duration is declared here; callers that omit it get
     * MessageManager.Duration.LONG from the BookPage.View declaration.
     */
    override fun showMessage(
        message: String,
        error: Boolean,
        action: Pair<String, () -> Unit>?,
        duration: MessageManager.Duration
    ) {
        val command = ShowMessageCommand(message, error, action, duration)
        viewCommands.beforeApply(command)
        // With no attached view the message stays queued by the one-execution strategy, is shown
        // once when a view attaches, and is then removed.
        if (hasNotView()) return
        views.forEach { it.showMessage(message, error, action, duration) }
        viewCommands.afterApply(command)
    }

    /**
     * Both callbacks are stored with the command, so a confirmation requested while detached is
     * still shown with the same callbacks once a view attaches.
     */
    inner class NavigateConfirmationCommand(val navigate: () -> Unit, val onCancel: (() -> Unit)?) :
        ViewCommand<BookPage.View>(
            "navigateConfirmation",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: BookPage.View) {
            view.navigateConfirmation(navigate, onCancel)
        }
    }

    override fun navigateConfirmation(navigate: () -> Unit, onCancel: (() -> Unit)?) {
        val command = NavigateConfirmationCommand(navigate, onCancel)
        viewCommands.beforeApply(command);if (hasNotView()) return; views.forEach {
            it.navigateConfirmation(
                navigate,
                onCancel
            )
        };viewCommands.afterApply(command)
    }

    inner class ShowReportDialogCommand(val workId: Int) :
        ViewCommand<BookPage.View>("showReportDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BookPage.View) {
            view.showReportDialog(workId)
        }
    }

    override fun showReportDialog(workId: Int) {
        val command = ShowReportDialogCommand(workId)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showReportDialog(workId) }
        viewCommands.afterApply(command)
    }

    inner class OpenContentCommand(val workId: Int) :
        ViewCommand<BookPage.View>("openContent", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BookPage.View) {
            view.openContent(workId)
        }
    }

    override fun openContent(workId: Int) {
        val command = OpenContentCommand(workId)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.openContent(workId) }
        viewCommands.afterApply(command)
    }

    /**
     * Holds both the library status and the work format, so a replay passes the same pair
     * unchanged to openStatusDialog.
     */
    inner class OpenStatusDialogCommand(val status: WorkLibraryStatus, val format: WorkFormat) :
        ViewCommand<BookPage.View>("openStatusDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BookPage.View) {
            view.openStatusDialog(status, format)
        }
    }

    override fun openStatusDialog(status: WorkLibraryStatus, format: WorkFormat) {
        val command = OpenStatusDialogCommand(status, format)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.openStatusDialog(status, format) }
        viewCommands.afterApply(command)
    }

    /**
     * Parameterless commands like this one still get a new instance per call, so two calls made
     * while detached are both replayed.
     */
    inner class ScrollToCommentsCommand :
        ViewCommand<BookPage.View>("scrollToComments", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BookPage.View) {
            view.scrollToComments()
        }
    }

    override fun scrollToComments() {
        val command = ScrollToCommentsCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.scrollToComments() }
        viewCommands.afterApply(command)
    }

    inner class ClearOrderIdCommand :
        ViewCommand<BookPage.View>("clearOrderId", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BookPage.View) {
            view.clearOrderId()
        }
    }

    override fun clearOrderId() {
        val command = ClearOrderIdCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.clearOrderId() }
        viewCommands.afterApply(command)
    }

    inner class ShareCommand :
        ViewCommand<BookPage.View>("share", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BookPage.View) {
            view.share()
        }
    }

    override fun share() {
        val command = ShareCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.share() }
        viewCommands.afterApply(command)
    }

    inner class OpenInBrowserCommand :
        ViewCommand<BookPage.View>("openInBrowser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BookPage.View) {
            view.openInBrowser()
        }
    }

    override fun openInBrowser() {
        val command = OpenInBrowserCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.openInBrowser() }
        viewCommands.afterApply(command)
    }

    inner class CopyLinkToClipboardCommand :
        ViewCommand<BookPage.View>("copyLinkToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BookPage.View) {
            view.copyLinkToClipboard()
        }
    }

    override fun copyLinkToClipboard() {
        val command = CopyLinkToClipboardCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.copyLinkToClipboard() }
        viewCommands.afterApply(command)
    }

    /**
     * The format is captured so the dialog opened on replay refers to the same WorkFileFormat that
     * was passed in.
     */
    inner class ShowDownloadQuestionsDialogCommand(val format: WorkFileFormat) :
        ViewCommand<BookPage.View>(
            "showDownloadQuestionsDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: BookPage.View) {
            view.showDownloadQuestionsDialog(format)
        }
    }

    override fun showDownloadQuestionsDialog(format: WorkFileFormat) {
        val command = ShowDownloadQuestionsDialogCommand(format)
        viewCommands.beforeApply(command);if (hasNotView()) return; views.forEach {
            it.showDownloadQuestionsDialog(
                format
            )
        };viewCommands.afterApply(command)
    }

    /**
     * filename and format travel together in the command, so the view receives the pair unchanged
     * even when the request is replayed after reattaching.
     */
    inner class RequestUriForSaveFileCommand(val filename: String, val format: WorkFileFormat) :
        ViewCommand<BookPage.View>(
            "requestUriForSaveFile",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: BookPage.View) {
            view.requestUriForSaveFile(filename, format)
        }
    }

    /**
     * Same order as the other methods, packed onto fewer lines: record the command, return when
     * detached, deliver it to each view, then let the strategy drop it.
     */
    override fun requestUriForSaveFile(filename: String, format: WorkFileFormat) {
        val command = RequestUriForSaveFileCommand(filename, format)
        viewCommands.beforeApply(command);if (hasNotView()) return; views.forEach {
            it.requestUriForSaveFile(
                filename,
                format
            )
        };viewCommands.afterApply(command)
    }
}
