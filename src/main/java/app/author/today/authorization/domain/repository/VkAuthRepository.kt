/*
 * Domain contract for VK login, taking the whole VkAuthModel as one argument.
 */
package app.author.today.authorization.domain.repository

import app.author.today.authorization.domain.entites.VkAuthModel

interface VkAuthRepository {
  suspend fun authenticateVk(data: VkAuthModel)
}
