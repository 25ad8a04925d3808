/*
 * Builds a snapshot of device and app details for the current user from the platform build
 * constants, the app's build config and the account manager.
 */
package app.author.today.user_use_cases_impl.use_cases

import android.os.Build
import app.author.today.core.build_config.BuildConfigData
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.user_use_cases_api.GetUserDeviceInfo
import app.author.today.user_use_cases_api.data.UserDeviceInfo

internal class GetUserDeviceInfoImpl(
    private val buildConfigData: BuildConfigData,
    private val accountManager: AtAccountManager
) :
    GetUserDeviceInfo {
    override fun invoke(): UserDeviceInfo {
        // All values are read anew on each call, so id follows the account manager's current
        // userId.
        return UserDeviceInfo(
            model = Build.MODEL,
            brand = Build.BRAND,
            sdk = Build.VERSION.SDK_INT,
            appVersion = buildConfigData.appVersionName,
            id = accountManager.userId
        )
    }
}
