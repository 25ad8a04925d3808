/*
 * Keeps Reader.View calls in Moxy's command queue so that views attaching later, or again after
 * recreation, receive the correct commands. Each View method wraps its arguments in a ViewCommand
 * and registers it with viewCommands.beforeApply, whose strategy decides what stays queued. If no
 * view is attached, the method returns at that point. Otherwise it calls the method on every
 * attached view and then calls afterApply, where OneExecutionStateStrategy drops the command
 * again. AddToEndSingleStrategy commands instead stay queued as the latest of their kind, and on
 * attach the queue is replayed in order through each command's apply.
 */
package app.author.today.reader.presentation.contract

import android.net.Uri
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.reader.domain.entity.ScreenSettings
import app.author.today.reader.domain.usecases.contract.GetContent
import app.author.today.text_to_speech_api.entity.TtsSettings
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * The strategy class passed to each command must match the method's annotation in Reader.View; a
 * mismatch would change what a recreated screen receives.
 */
class ReaderViewState : MvpViewState<Reader.View>(), Reader.View {
    /**
     * Replayed on every attach; when loading and then content states are sent while detached, only
     * the content state remains to be applied.
     */
    inner class SetStateCommand(val state: Reader.State) : ViewCommand<Reader.View>(
        "setState",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: Reader.View) {
            view.setState(state)
        }
    }

    /**
     * Only the newest button state is kept: PLAY then PAUSE sent while detached replays just
     * PAUSE.
     */
    inner class SetTtsButtonStateCommand(val tts: Reader.PlayPauseTTS) :
        ViewCommand<Reader.View>("setTtsButtonState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.setTtsButtonState(tts)
        }
    }

    /**
     * The id may be null, and a null call also replaces the earlier queued highlight, so a cleared
     * highlight stays cleared after reattach.
     */
    inner class HighlightTtsCommand(val text: String?) :
        ViewCommand<Reader.View>("highlightTts", AddToEndSingleStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.highlightTts(text)
        }
    }

    /**
     * showBackgroundLoading(true) followed by showBackgroundLoading(false) while detached leaves
     * only the false command, so a reattached view does not show a stale spinner.
     */
    inner class ShowBackgroundLoadingCommand(val show: Boolean) :
        ViewCommand<Reader.View>("showBackgroundLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.showBackgroundLoading(show)
        }
    }


    /**
     * Stays queued and runs on every reattach, so the loading overlay stays hidden on a recreated
     * view.
     */
    inner class HideLoadingSmoothCommand : ViewCommand<Reader.View>(
        "hideLoadingSmooth",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: Reader.View) {
            view.hideLoadingSmooth()
        }
    }

    /**
     * Holds the idHandler lambda, so anything it captures stays referenced while the command waits
     * in the queue for a view.
     */
    inner class GetParagraphIdCommand(val autoStart: Boolean, val idHandler: (String) -> Unit) :
        ViewCommand<Reader.View>("getParagraphId", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.getParagraphId(autoStart, idHandler)
        }
    }

    /**
     * Runs once; if no view is attached it waits in the queue and is shown on the next attach,
     * then removed.
     */
    inner class ShowMessageCommand(val message: String) :
        ViewCommand<Reader.View>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.showMessage(message)
        }
    }

    /**
     * Runs once, so the review check is offered at most once per call even across view recreation.
     */
    inner class ShowReviewDialogIfNeedCommand :
        ViewCommand<Reader.View>("showReviewDialogIfNeed", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.showReviewDialogIfNeed()
        }
    }

    inner class ShowNonCriticalErrorCommand(val message: String) :
        ViewCommand<Reader.View>("showNonCriticalError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.showNonCriticalError(message)
        }
    }

    /**
     * Kept as the latest of its kind, so a recreated view is told the current utterance position
     * again.
     */
    inner class ToUtteranceCommand(val text: String) :
        ViewCommand<Reader.View>("toUtterance", AddToEndSingleStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.toUtterance(text)
        }
    }

    /**
     * Menus run once so that rotating the screen does not reopen them.
     */
    inner class OpenReaderMenuCommand(val workId: Int, val chapterId: Int?) :
        ViewCommand<Reader.View>("openReaderMenu", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.openReaderMenu(workId, chapterId)
        }
    }

    /**
     * Progress is applied once per call; a view attached later gets only the updates that were
     * queued while detached, in the order they were sent.
     */
    inner class UpdateProgressCommand(val progress: Double) :
        ViewCommand<Reader.View>("updateProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.updateProgress(progress)
        }
    }

    inner class OpenContentMenuCommand(val workId: Int, val chapterId: Int) :
        ViewCommand<Reader.View>("openContentMenu", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.openContentMenu(workId, chapterId)
        }
    }

    inner class ShowUpdateDialogCommand(val type: GetContent.UpdateTypes) :
        ViewCommand<Reader.View>("showUpdateDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.showUpdateDialog(type)
        }
    }

    inner class OnThemeChangedCommand(val isDark: Boolean) :
        ViewCommand<Reader.View>("onThemeChanged", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.onThemeChanged(isDark)
        }
    }

    /**
     * Runs once: a replayed reload would fetch the content again on every reattach.
     */
    inner class ReloadCommand : ViewCommand<Reader.View>("reload", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.reload()
        }
    }

    /**
     * Two separate ways to open a link, by Uri or by raw String; both run once so a link is never
     * opened twice.
     */
    inner class OpenChromeTabCommand(val url: Uri) :
        ViewCommand<Reader.View>("openChromeTab", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.openChromeTab(url)
        }
    }

    inner class OpenInBrowserCommand(val url: String) :
        ViewCommand<Reader.View>("openInBrowser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.openInBrowser(url)
        }
    }

    inner class UpdateLoadingStatusCommand(val message: String) :
        ViewCommand<Reader.View>("updateLoadingStatus", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.updateLoadingStatus(message)
        }
    }


    /**
     * Brightness keeps only the latest value: 0.3 then 0.7 sent while detached replays just 0.7.
     */
    inner class UpdateBrightnessCommand(val brightness: Float) :
        ViewCommand<Reader.View>("updateBrightness", AddToEndSingleStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.updateBrightness(brightness)
        }
    }

    inner class ShowTtsDescriptionCommand :
        ViewCommand<Reader.View>("showTtsDescription", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.showTtsDescription()
        }
    }

    /**
     * The settings object is stored in the command until a view attaches, so a later attach shows
     * the settings as they were when the call was made.
     */
    inner class OpenTtsSettingsCommand(val settings: TtsSettings) :
        ViewCommand<Reader.View>("openTtsSettings", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.openTtsSettings(settings)
        }
    }

    inner class OpenSleepTimerDialogCommand : ViewCommand<Reader.View>(
        "openSleepTimerDialog",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: Reader.View) {
            view.openSleepTimerDialog()
        }
    }


    /**
     * Show and hide are separate one-shot commands; sent while detached, both wait in the queue
     * and replay in call order, so show then hide ends hidden.
     */
    inner class ShowBrightnessValueCommand(val value: Int) :
        ViewCommand<Reader.View>("showBrightnessValue", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.showBrightnessValue(value)
        }
    }

    inner class HideBrightnessValueCommand :
        ViewCommand<Reader.View>("hideBrightnessValue", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.hideBrightnessValue()
        }
    }

    /**
     * Clears the auto-start request once; it must run only once, or a replay could cancel an
     * auto-start requested later.
     */
    inner class CleanTtsAutoStartCommand :
        ViewCommand<Reader.View>("cleanTtsAutoStart", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.cleanTtsAutoStart()
        }
    }

    inner class ShowTtsEducationCommand :
        ViewCommand<Reader.View>("showTtsEducation", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.showTtsEducation()
        }
    }

    /**
     * The constructor property is named show but carries the withTts argument of showEducation.
     */
    inner class ShowEducationCommand(val show: Boolean) :
        ViewCommand<Reader.View>("showEducation", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.showEducation(show)
        }
    }

    /**
     * null is stored like true or false and replaces the earlier queued value.
     */
    inner class ChangeNextChapterButtonVisibilityCommand(val show: Boolean?) : ViewCommand<Reader.View>(
        "changeNextChapterButtonVisibility", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: Reader.View) {
            view.changeNextChapterButtonVisibility(show)
        }
    }

    /**
     * All four arguments are captured, so a reInit that waits for a view restarts with the same
     * work, chapter, progress and auto-start flag.
     */
    inner class ReInitCommand(
        val workId: Int,
        val chapterId: Int?,
        val progress: Double?,
        val ttsAutoStart: Boolean
    ) : ViewCommand<Reader.View>("reInit", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.reInit(workId, chapterId, progress, ttsAutoStart)
        }
    }

    /**
     * Kept as the latest state, so the onboarding hint stays shown or hidden after the screen is
     * recreated.
     */
    inner class ShowBrightnessGestureOnBoardingCommand(val show: Boolean) : ViewCommand<Reader.View>(
        "showBrightnessGestureOnBoarding", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: Reader.View) {
            view.showBrightnessGestureOnBoarding(show)
        }
    }

    inner class UpdateScreenSettingsCommand(val settings: ScreenSettings) :
        ViewCommand<Reader.View>("updateScreenSettings", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.updateScreenSettings(settings)
        }
    }

    /**
     * Show and hide next-book dialog commands both run once, so their relative order in the queue
     * decides the final dialog state on attach.
     */
    inner class ShowNextBookDialogCommand(val workId: Int) :
        ViewCommand<Reader.View>("showNextBookDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.showNextBookDialog(workId)
        }
    }

    inner class HideNextBookDialogCommand : ViewCommand<Reader.View>("hideNextBookDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Reader.View) {
            view.hideNextBookDialog()
        }
    }

    /**
     * Replayed as the latest sleep timer state, with both nullable fields passed through as given.
     */
    inner class UpdateSleepTimerCommand(
        val duration: Long?,
        val timerWorkState: SleepTimerInfo.SleepTimerWorkState,
        val isServiceAlive: Boolean?
    ) : ViewCommand<Reader.View>(
        "updateSleepTimer", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: Reader.View) {
            view.updateSleepTimer(duration, timerWorkState, isServiceAlive)
        }
    }

    /**
     * Every method below follows the same order: register the command, return if no view is
     * attached, call every attached view, then let the strategy finish it. Returning early skips
     * afterApply, so a one-shot command stays queued until a view attaches.
     */
    override fun showNextBookDialog(workId: Int) {

        val cmd = ShowNextBookDialogCommand(workId)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        // Applied to every attached view, not just one, because Moxy can attach several views to
        // one presenter.
        views.forEach { it.showNextBookDialog(workId) }

        // For OneExecutionStateStrategy this removes the command that has just run, so it is not
        // replayed on the next attach.
        viewCommands.afterApply(cmd)
    }

    override fun openChromeTab(url: Uri) {

        val cmd = OpenChromeTabCommand(url)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.openChromeTab(url) }

        viewCommands.afterApply(cmd)
    }

    override fun updateProgress(progress: Double) {

        val cmd = UpdateProgressCommand(progress)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.updateProgress(progress) }

        viewCommands.afterApply(cmd)
    }

    override fun showBackgroundLoading(show: Boolean) {

        val cmd = ShowBackgroundLoadingCommand(show)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.showBackgroundLoading(show) }

        viewCommands.afterApply(cmd)
    }

    /**
     * When a view is attached, reInit runs immediately and is then removed from the queue, so a
     * restart never happens twice from one call.
     */
    override fun reInit(workId: Int, chapterId: Int?, progress: Double?, ttsAutoStart: Boolean) {

        val cmd = ReInitCommand(workId, chapterId, progress, ttsAutoStart)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.reInit(workId, chapterId, progress, ttsAutoStart) }

        viewCommands.afterApply(cmd)
    }

    override fun openContentMenu(workId: Int, chapterId: Int) {

        val cmd = OpenContentMenuCommand(workId, chapterId)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.openContentMenu(workId, chapterId) }

        viewCommands.afterApply(cmd)
    }

    override fun hideNextBookDialog() {

        val cmd = HideNextBookDialogCommand()
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.hideNextBookDialog() }

        viewCommands.afterApply(cmd)
    }

    override fun openReaderMenu(workId: Int, chapterId: Int?) {

        val cmd = OpenReaderMenuCommand(workId, chapterId)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.openReaderMenu(workId, chapterId) }

        viewCommands.afterApply(cmd)
    }

    /**
     * Passes the same idHandler to each attached view, so with several views the handler can be
     * invoked more than once.
     */
    override fun getParagraphId(autoStart: Boolean, idHandler: (String) -> Unit) {

        val cmd = GetParagraphIdCommand(autoStart, idHandler)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.getParagraphId(autoStart, idHandler) }

        viewCommands.afterApply(cmd)
    }

    override fun showUpdateDialog(type: GetContent.UpdateTypes) {

        val cmd = ShowUpdateDialogCommand(type)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.showUpdateDialog(type) }

        viewCommands.afterApply(cmd)
    }

    override fun showNonCriticalError(msg: String) {

        val cmd = ShowNonCriticalErrorCommand(msg)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.showNonCriticalError(msg) }

        viewCommands.afterApply(cmd)
    }

    /**
     * beforeApply replaces the earlier queued state before any view is called, so even a detached
     * setState updates what will be replayed.
     */
    override fun setState(state: Reader.State) {

        val cmd = SetStateCommand(state)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.setState(state) }

        viewCommands.afterApply(cmd)
    }

    override fun showBrightnessGestureOnBoarding(show: Boolean) {

        val cmd = ShowBrightnessGestureOnBoardingCommand(show)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.showBrightnessGestureOnBoarding(show) }

        viewCommands.afterApply(cmd)
    }

    override fun showTtsDescription() {

        val cmd = ShowTtsDescriptionCommand()
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.showTtsDescription() }

        viewCommands.afterApply(cmd)
    }

    override fun updateLoadingStatus(loadingMessage: String) {

        val cmd = UpdateLoadingStatusCommand(loadingMessage)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.updateLoadingStatus(loadingMessage) }

        viewCommands.afterApply(cmd)
    }

    /**
     * The override cannot declare defaults; callers using this class through Reader.View still get
     * the interface's null defaults.
     */
    override fun updateSleepTimer(
        duration: Long?,
        timerWorkState: SleepTimerInfo.SleepTimerWorkState,
        isServiceAlive: Boolean?
    ) {

        val cmd = UpdateSleepTimerCommand(duration, timerWorkState, isServiceAlive)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.updateSleepTimer(duration, timerWorkState, isServiceAlive) }

        viewCommands.afterApply(cmd)
    }

    override fun setTtsButtonState(state: Reader.PlayPauseTTS) {

        val cmd = SetTtsButtonStateCommand(state)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.setTtsButtonState(state) }

        viewCommands.afterApply(cmd)
    }

    override fun reload() {

        val cmd = ReloadCommand()
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.reload() }

        viewCommands.afterApply(cmd)
    }

    /**
     * The parameter is named id here but stored in ToUtteranceCommand as text; both hold the same
     * value.
     */
    override fun toUtterance(id: String) {

        val cmd = ToUtteranceCommand(id)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.toUtterance(id) }

        viewCommands.afterApply(cmd)
    }

    override fun hideLoadingSmooth() {

        val cmd = HideLoadingSmoothCommand()
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.hideLoadingSmooth() }

        viewCommands.afterApply(cmd)
    }

    override fun openInBrowser(url: String) {

        val cmd = OpenInBrowserCommand(url)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.openInBrowser(url) }

        viewCommands.afterApply(cmd)
    }

    override fun openTtsSettings(ttsSettings: TtsSettings) {

        val cmd = OpenTtsSettingsCommand(ttsSettings)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.openTtsSettings(ttsSettings) }

        viewCommands.afterApply(cmd)
    }

    override fun showEducation(withTts: Boolean) {

        val cmd = ShowEducationCommand(withTts)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.showEducation(withTts) }

        viewCommands.afterApply(cmd)
    }

    override fun showMessage(msg: String) {

        val cmd = ShowMessageCommand(msg)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.showMessage(msg) }

        viewCommands.afterApply(cmd)
    }

    override fun updateBrightness(brightness: Float) {

        val cmd = UpdateBrightnessCommand(brightness)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.updateBrightness(brightness) }

        viewCommands.afterApply(cmd)
    }

    override fun showReviewDialogIfNeed() {

        val cmd = ShowReviewDialogIfNeedCommand()
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.showReviewDialogIfNeed() }

        viewCommands.afterApply(cmd)
    }

    override fun hideBrightnessValue() {

        val cmd = HideBrightnessValueCommand()
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.hideBrightnessValue() }

        viewCommands.afterApply(cmd)
    }

    /**
     * Because the command type is AddToEndSingleStrategy, afterApply leaves it queued after
     * running, unlike the one-shot commands.
     */
    override fun changeNextChapterButtonVisibility(show: Boolean?) {

        val cmd = ChangeNextChapterButtonVisibilityCommand(show)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.changeNextChapterButtonVisibility(show) }

        viewCommands.afterApply(cmd)
    }

    override fun highlightTts(id: String?) {

        val cmd = HighlightTtsCommand(id)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.highlightTts(id) }

        viewCommands.afterApply(cmd)
    }

    override fun showTtsEducation() {

        val cmd = ShowTtsEducationCommand()
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.showTtsEducation() }

        viewCommands.afterApply(cmd)
    }

    override fun showBrightnessValue(value: Int) {

        val cmd = ShowBrightnessValueCommand(value)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.showBrightnessValue(value) }

        viewCommands.afterApply(cmd)
    }

    /**
     * If the view is absent, this waits and clears auto-start on the next attach, after any
     * commands that were queued before it.
     */
    override fun cleanTtsAutoStart() {

        val cmd = CleanTtsAutoStartCommand()
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.cleanTtsAutoStart() }

        viewCommands.afterApply(cmd)
    }

    override fun onThemeChanged(isDarkLocal: Boolean) {

        val cmd = OnThemeChangedCommand(isDarkLocal)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.onThemeChanged(isDarkLocal) }

        viewCommands.afterApply(cmd)
    }

    override fun openSleepTimerDialog() {

        val cmd = OpenSleepTimerDialogCommand()
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.openSleepTimerDialog() }

        viewCommands.afterApply(cmd)
    }

    /**
     * Screen settings run once per call; each call is kept separately while detached and the
     * settings are replayed in order on attach.
     */
    override fun updateScreenSettings(settings: ScreenSettings) {

        val cmd = UpdateScreenSettingsCommand(settings)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) return

        views.forEach { it.updateScreenSettings(settings) }

        viewCommands.afterApply(cmd)
    }
}
