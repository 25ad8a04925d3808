// Stand-in for the Yandex auth SDK >= 2.2 (com.yandex.authsdk.YandexAuthSdk); the served
// com.yandex.android:authsdk 2.1.0 lacks YandexAuthLoginOptions and createLoginIntent(options).
// No Yandex sign-in runs here: the login intent's result is handed back as a cancel (access_denied)
// unless a test's own call has set `result`.
package com.yandex.authsdk

import android.app.Activity
import android.content.Context
import android.content.Intent

class YandexAuthSdk(private val context: Context, options: YandexAuthOptions) {

    fun createLoginIntent(loginOptions: YandexAuthLoginOptions): Intent =
        Intent("com.yandex.auth.action.YA_SDK_LOGIN").setPackage(context.packageName)

    @Throws(YandexAuthException::class)
    fun extractToken(resultCode: Int, data: Intent?): YandexAuthToken? {
        val token = result
        // A cancel throws here; the SDK returns null when resultCode isn't OK.
        if (resultCode == Activity.RESULT_OK && token != null) return token
        throw YandexAuthException(arrayOf("access_denied"))
    }

    companion object {
        /** The token the next login hands back; null hands back a cancel. Only a test sets it. */
        @JvmStatic
        var result: YandexAuthToken? = null
    }
}
