/*
 * Buffers Library.View calls so the presenter can issue them whether or not a screen is attached.
 * Each override wraps its arguments in a matching command, lets that command's strategy update the
 * queue in beforeApply, then calls the same method on all attached views and lets the strategy
 * prune the queue in afterApply. When no view is attached the method returns before afterApply, so
 * the command stays queued and is applied to the next view that attaches. onState uses
 * AddToEndSingleStrategy and every other command uses OneExecutionStateStrategy.
 */
package app.author.today.library.presentation.contract

import app.author.today.library.domain.entity.FilterByFinishedStatus
import app.author.today.library.domain.entity.FilterByFormat
import app.author.today.library.domain.entity.FilterByShelf
import app.author.today.library.domain.entity.Sorting
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Records view commands and forwards them to the attached views according to their strategies.
class LibraryViewState : MvpViewState<Library.View>(), Library.View {

    /**
     * The order matters: beforeApply runs first so the queue is updated even with no view, and
     * skipping afterApply on the early return keeps the one-shot command queued rather than
     * removed. Example: a mark picker requested while the screen is detached opens once after it
     * reattaches, and is then dropped from the queue.
     */
    override fun showFilterByMark(filterByMark: Library.MarkViewModel?, allMarks: List<Library.MarkViewModel>) {
        val command: ViewCommand<Library.View> = OpenFilterByMarkCommand(filterByMark, allMarks)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showFilterByMark(filterByMark, allMarks)
        viewCommands.afterApply(command)
    }

    /**
     * With AddToEndSingleStrategy the newest state replaces any earlier onState command in the
     * queue. A view attaching after OnLoading and then OnWorksLoaded therefore replays only
     * OnWorksLoaded, not both.
     */
    override fun onState(state: Library.LibraryState) {
        val command: ViewCommand<Library.View> = OnStateCommand(state)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.onState(state)
        viewCommands.afterApply(command)
    }

    override fun showFilterByForm(filterByForm: Library.FormViewModel, forms: List<Library.FormViewModel>) {
        val command = OpenFilterByFormCommand(filterByForm, forms)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showFilterByForm(filterByForm, forms)
        viewCommands.afterApply(command)
    }

    /**
     * These parameter names differ from those in Library.View.openFilters; named-argument calls
     * must use the names of the type they are made through.
     */
    override fun openFilters(
        filterByGenre: Library.GenreViewModel,
        filterByForm: Library.FormViewModel,
        filterByFormat: FilterByFormat,
        filterByFinishedStatus: FilterByFinishedStatus,
        filterByMark: Library.MarkViewModel?,
        marksAvailable: Boolean,
        isDefaultPopUpFilters: Boolean
    ) {
        val command = OpenFiltersCommand(
            filterByGenre, filterByForm, filterByFormat,
            filterByFinishedStatus, filterByMark, marksAvailable,
            isDefaultPopUpFilters
        )
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.openFilters(
                filterByGenre,
                filterByForm,
                filterByFormat,
                filterByFinishedStatus,
                filterByMark,
                marksAvailable,
                isDefaultPopUpFilters
            )
        }
        viewCommands.afterApply(command)
    }

    /**
     * A message issued while no view is attached is shown once on the next attach and then removed
     * by afterApply, so it does not repeat on later attaches.
     */
    override fun showMessage(message: String, isError: Boolean) {
        val command = ShowMessageCommand(message, isError)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showMessage(message, isError)
        viewCommands.afterApply(command)
    }

    /**
     * Like the other one-shot commands, this popup opens once when it is requested with no view
     * attached and a view attaches later, and it does not open on each later attach.
     */
    override fun openMoreStatusesPopup(items: List<Pair<FilterByShelf, Int>>) {
        val command = OpenMoreStatusesPopupCommand(items)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.openMoreStatusesPopup(items)
        viewCommands.afterApply(command)
    }

    override fun openSorting(sorted: Sorting) {
        val command = OpenSortingCommand(sorted)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.openSorting(sorted)
        viewCommands.afterApply(command)
    }

    override fun showEducation() {
        val command = ShowEducationCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showEducation()
        viewCommands.afterApply(command)
    }

    override fun showFilterByGenre(filterByGenre: Library.GenreViewModel, genres: Array<Library.GenreViewModel>) {
        val command = OpenFilterByGenreCommand(filterByGenre, genres)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showFilterByGenre(filterByGenre, genres)
        viewCommands.afterApply(command)
    }

    override fun showFilterByFinishedStatus(filterByFinishedStatus: FilterByFinishedStatus) {
        val command = OpenFilterByFinishedStatusCommand(filterByFinishedStatus)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showFilterByFinishedStatus(filterByFinishedStatus)
        viewCommands.afterApply(command)
    }

    override fun showFilterByFormat(filterByFormat: FilterByFormat) {
        val command = OpenFilterByFormatCommand(filterByFormat)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showFilterByFormat(filterByFormat)
        viewCommands.afterApply(command)
    }

    /**
     * Stores the state so apply can pass it to a view that attaches after the original call.
     */
    inner class OnStateCommand constructor(
        value: Library.LibraryState
    ) : ViewCommand<Library.View>
        ("onState", AddToEndSingleStrategy::class.java) {
        val state: Library.LibraryState = value
        override fun apply(view: Library.View) = view.onState(state)
    }

    inner class ShowMessageCommand constructor(
        message: String, isError: Boolean
    ) : ViewCommand<Library.View>
        ("showMessage", OneExecutionStateStrategy::class.java) {
        val message: String = message
        val isError: Boolean = isError
        override fun apply(view: Library.View) = view.showMessage(message, isError)
    }

    /**
     * Copies each argument into a field under the names Library.View uses, so apply can replay the
     * call with the same values.
     */
    inner class OpenFiltersCommand constructor(
        filterByGenre: Library.GenreViewModel,
        filterByForm: Library.FormViewModel,
        filterByFormat: FilterByFormat,
        filterByFinishedStatus: FilterByFinishedStatus,
        filterByMark: Library.MarkViewModel?,
        marksAvailable: Boolean,
        isDefaultPopUpFilters: Boolean
    ) : ViewCommand<Library.View>
        ("openFilters", OneExecutionStateStrategy::class.java) {
        val genre: Library.GenreViewModel = filterByGenre
        val form: Library.FormViewModel = filterByForm
        val format: FilterByFormat = filterByFormat
        val workFinishedStatus: FilterByFinishedStatus = filterByFinishedStatus
        val mark: Library.MarkViewModel? = filterByMark
        val marksAvailable: Boolean = marksAvailable
        val isDefaultPopUpFilters: Boolean = isDefaultPopUpFilters
        override fun apply(view: Library.View) =
            view.openFilters(
                genre, form, format, workFinishedStatus,
                mark, marksAvailable, isDefaultPopUpFilters
            )
    }

    inner class OpenSortingCommand constructor(
        sorting: Sorting
    ) : ViewCommand<Library.View>
        ("openSorting", OneExecutionStateStrategy::class.java) {
        val sorting: Sorting = sorting
        override fun apply(view: Library.View) = view.openSorting(sorting)
    }

    /**
     * The tag openFilterByForm differs from the view method's name; apply still calls
     * showFilterByForm, and the genre, mark, format and finished-status commands follow the same
     * pattern.
     */
    inner class OpenFilterByFormCommand constructor(
        filterByForm: Library.FormViewModel, forms: List<Library.FormViewModel>
    ) : ViewCommand<Library.View>
        ("openFilterByForm", OneExecutionStateStrategy::class.java) {
        val form: Library.FormViewModel = filterByForm
        val forms: List<Library.FormViewModel> = forms
        override fun apply(view: Library.View) = view.showFilterByForm(form, forms)
    }

    inner class OpenFilterByFormatCommand constructor(
        filterByFormat: FilterByFormat
    ) : ViewCommand<Library.View>
        ("openFilterByFormat", OneExecutionStateStrategy::class.java) {
        val format: FilterByFormat = filterByFormat
        override fun apply(view: Library.View) = view.showFilterByFormat(format)
    }

    /**
     * Keeps the genre array instance as it was given; apply passes the selected genre by name and
     * the array by position.
     */
    inner class OpenFilterByGenreCommand constructor(
        filterByGenre: Library.GenreViewModel, genres: Array<Library.GenreViewModel>
    ) : ViewCommand<Library.View>
        ("openFilterByGenre", OneExecutionStateStrategy::class.java) {
        val genre: Library.GenreViewModel = filterByGenre
        val genres: Array<Library.GenreViewModel> = genres
        override fun apply(view: Library.View) = view.showFilterByGenre(filterByGenre = genre, genres)
    }

    inner class OpenFilterByMarkCommand constructor(
        filterByMark: Library.MarkViewModel?, allMarks: List<Library.MarkViewModel>
    ) : ViewCommand<Library.View>
        ("openFilterByMark", OneExecutionStateStrategy::class.java) {
        val mark: Library.MarkViewModel? = filterByMark
        val allMarks: List<Library.MarkViewModel> = allMarks
        override fun apply(view: Library.View) = view.showFilterByMark(
            filterByMark = mark,
            allMarks = allMarks
        )
    }

    inner class OpenFilterByFinishedStatusCommand constructor(
        filterByFinishedStatus: FilterByFinishedStatus
    ) : ViewCommand<Library.View>
        ("openFilterByFinishedStatus", OneExecutionStateStrategy::class.java) {
        val status: FilterByFinishedStatus = filterByFinishedStatus
        override fun apply(view: Library.View) = view.showFilterByFinishedStatus(status)
    }

    inner class OpenMoreStatusesPopupCommand constructor(
        items: List<Pair<FilterByShelf, Int>>
    ) : ViewCommand<Library.View>
        ("openMoreStatusesPopup", OneExecutionStateStrategy::class.java) {
        val items: List<Pair<FilterByShelf, Int>> = items
        override fun apply(view: Library.View) = view.openMoreStatusesPopup(items)
    }

    /**
     * Carries no data, so apply only calls showEducation; without a view it waits in the queue for
     * one attach.
     */
    inner class ShowEducationCommand : ViewCommand<Library.View>
        ("showEducation", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Library.View) = view.showEducation()
    }
}
