// Stand-in for the VK SDK 4.x (com.vk.api.sdk.auth.VKAccessToken), which no registry serves.
package com.vk.api.sdk.auth

import com.vk.dto.common.id.UserId

class VKAccessToken(val userId: UserId, val accessToken: String, val email: String?)
