/*
 * Gives a no-argument callback whose invoke calls the presenter's toAccountSafety.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class MainActivityImplSetupListenersItem19(private val wrappedInstance: Main.Presenter) :
    () -> Unit by wrappedInstance::toAccountSafety
