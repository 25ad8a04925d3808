// Stand-in for the VK SDK 4.x (com.vk.dto.common.id.UserId), which no registry serves.
package com.vk.dto.common.id

data class UserId(val value: Long)
