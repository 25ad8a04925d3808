/*
 * Gives a no-argument callback whose invoke calls the presenter's
 * toCommercialStatusAgencyContract.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class MainActivityImplSetupListenersItem24(private val wrappedInstance: Main.Presenter) :
    () -> Unit by wrappedInstance::toCommercialStatusAgencyContract
