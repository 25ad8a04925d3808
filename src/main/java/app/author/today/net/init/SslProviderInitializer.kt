/*
 * Starts an asynchronous update of the security provider through Google Play services. If the
 * update fails, the error code is shown to the user as a Play services error notification, and
 * success needs no action.
 */
package app.author.today.net.init

import android.app.Application
import android.content.Intent

import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller

fun Application.initSslProvider() {
    ProviderInstaller.installIfNeededAsync(this, object : ProviderInstaller.ProviderInstallListener {
        override fun onProviderInstalled() {}
        override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
            GoogleApiAvailability.getInstance().showErrorNotification(
                this@initSslProvider,
                errorCode
            )
        }
    })
}
