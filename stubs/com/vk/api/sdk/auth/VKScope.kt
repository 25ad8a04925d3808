// Stand-in for the VK SDK 4.x (com.vk.api.sdk.auth.VKScope), which no registry serves.
package com.vk.api.sdk.auth

/**
 * The SDK's enum lists many more scopes; only these two exist here.
 */
enum class VKScope {
    EMAIL,
    OFFLINE
}
