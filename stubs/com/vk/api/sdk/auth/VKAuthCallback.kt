// Stand-in for the VK SDK 4.x (com.vk.api.sdk.auth.VKAuthCallback), which no registry serves.
package com.vk.api.sdk.auth

import com.vk.api.sdk.exceptions.VKAuthException

interface VKAuthCallback {
    fun onLogin(token: VKAccessToken)

    fun onLoginFailed(authException: VKAuthException)
}
