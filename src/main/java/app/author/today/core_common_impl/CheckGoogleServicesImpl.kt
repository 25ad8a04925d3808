/*
 * Reports Google Play services as usable when the status code from GoogleApiAvailability falls in
 * a fixed set of accepted results.
 */
package app.author.today.core_common_impl

import android.content.Context
import app.author.today.core_common_api.CheckGoogleServices
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

internal class CheckGoogleServicesImpl(
    private val context: Context,
) : CheckGoogleServices {

    override fun invoke(): Boolean {
        return successCodes.contains(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context))
    }

    companion object {
        /**
         * Updating and update-required count as available, so a device that needs a Play services
         * update still yields true; SERVICE_MISSING yields false.
         */
        private val successCodes = setOf(
            ConnectionResult.SUCCESS,
            ConnectionResult.SERVICE_UPDATING,
            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED,
        )
    }
}
