/*
 * Gives a no-argument callback whose invoke calls the presenter's toCommercialStatusStart.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class MainActivityImplSetupListenersItem27(private val wrappedInstance: Main.Presenter) :
    () -> Unit by wrappedInstance::toCommercialStatusStart
