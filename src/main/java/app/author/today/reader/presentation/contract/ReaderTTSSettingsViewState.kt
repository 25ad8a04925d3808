/*
 * Moxy view state that turns each View call into a ViewCommand and forwards it to attached views,
 * so calls made while no view is attached are kept according to their strategy and replayed later.
 * Every method builds a command, hands it to viewCommands.beforeApply, returns early when no view
 * is attached, calls each attached view, then calls afterApply. showError uses
 * OneExecutionStateStrategy, while the other two keep only their latest call.
 */
package app.author.today.reader.presentation.contract

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class ReaderTTSSettingsViewState : MvpViewState<ReaderTTSSettings.View>(), ReaderTTSSettings.View {

  override fun showError(message: String) {
    val command = ShowErrorCommand(message)
    // beforeApply runs before the view check so the command is still recorded when no view is
    // attached.
    viewCommands.beforeApply(command)

    if (hasNotView()) return

    for (v in views) v.showError(message)
    // afterApply lets the strategy drop the command once delivered; with OneExecutionStateStrategy
    // an error is not shown again on reattach.
    viewCommands.afterApply(command)
  }

  inner class ShowErrorCommand(val message: String) :
    ViewCommand<ReaderTTSSettings.View>("showError", OneExecutionStateStrategy::class.java) {
    override fun apply(v: ReaderTTSSettings.View) = v.showError(message)
  }

  override fun setPlayExampleButtonEnabled(enabled: Boolean) {
    val command = SetPlayExampleButtonEnabledCommand(enabled)
    viewCommands.beforeApply(command)

    if (hasNotView()) return

    for (v in views) v.setPlayExampleButtonEnabled(enabled)
    viewCommands.afterApply(command)
  }

  inner class SetPlayExampleButtonEnabledCommand(val enabled: Boolean) :
    ViewCommand<ReaderTTSSettings.View>("setPlayExampleButtonEnabled", AddToEndSingleStrategy::class.java) {
    override fun apply(v: ReaderTTSSettings.View) = v.setPlayExampleButtonEnabled(enabled)
  }

  override fun setState(state: ReaderTTSSettings.State) {
    val command = SetStateCommand(state)
    viewCommands.beforeApply(command)

    if (hasNotView()) return

    for (v in views) v.setState(state)
    viewCommands.afterApply(command)
  }

  inner class SetStateCommand(val state: ReaderTTSSettings.State) :
    ViewCommand<ReaderTTSSettings.View>("setState", AddToEndSingleStrategy::class.java) {
    override fun apply(v: ReaderTTSSettings.View) = v.setState(state)
  }

}
