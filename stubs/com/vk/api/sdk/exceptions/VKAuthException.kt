// Stand-in for the VK SDK 4.x (com.vk.api.sdk.exceptions.VKAuthException), which no registry serves.
package com.vk.api.sdk.exceptions

class VKAuthException(val isCanceled: Boolean, message: String? = null) : Exception(message)
