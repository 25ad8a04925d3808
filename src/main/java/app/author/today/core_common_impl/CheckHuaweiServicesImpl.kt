/*
 * Huawei services check that returns false on every call, whatever context it is given.
 */
package app.author.today.core_common_impl

import android.content.Context
import app.author.today.core_common_api.CheckHuaweiServices

internal class CheckHuaweiServicesImpl(
    private val context: Context,
) : CheckHuaweiServices {

    override fun invoke(): Boolean {
        return false
    }
}
