/*
 * Holds the VK user id as a Long, plus the email and token for loginWithVk.
 */
package app.author.today.authorization.domain.entites

data class VkAuthModel(val userId: Long, val email: String, val token: String)
