// Stand-in for the VK SDK 4.x (com.vk:android-sdk-core, com.vk.api.sdk.VK), which no registry serves;
// the served com.vk:androidsdk 3.1.0 lacks VKAuthException and onLoginFailed(VKAuthException).
// No VK sign-in runs here: login asks for an activity result, and that result is handed back as a
// cancel unless a test's own call has set `result`.
package com.vk.api.sdk

import android.app.Activity
import android.content.Intent
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthCallback
import com.vk.api.sdk.auth.VKScope
import com.vk.api.sdk.exceptions.VKAuthException

object VK {
    const val LOGIN_REQUEST_CODE = 282

    /** The token the next login hands back; null hands back a cancel. Only a test sets it. */
    @JvmStatic
    var result: VKAccessToken? = null

    /**
     * Held in memory only, so a restart reads as logged out; the SDK keeps its token in
     * preferences.
     */
    private var token: VKAccessToken? = null

    @JvmStatic
    fun login(activity: Activity, scopes: Collection<VKScope> = emptySet()) {
        val intent = Intent("com.vk.api.sdk.action.LOGIN")
            .putExtra("scopes", scopes.joinToString(",") { it.name.lowercase() })
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE)
    }

    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: VKAuthCallback): Boolean {
        if (requestCode != LOGIN_REQUEST_CODE) return false
        val newToken = result
        if (resultCode == Activity.RESULT_OK && newToken != null) {
            token = newToken
            callback.onLogin(newToken)
        } else {
            callback.onLoginFailed(VKAuthException(isCanceled = true))
        }
        return true
    }

    @JvmStatic
    fun isLoggedIn(): Boolean = token != null

    @JvmStatic
    fun logout() {
        token = null
    }
}
