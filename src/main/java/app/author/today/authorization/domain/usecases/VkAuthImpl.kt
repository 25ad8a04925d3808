/*
 * VK login use case. It forwards a VkAuthModel unchanged to VkAuthRepository, which sends its Long
 * user id, email and token to loginWithVk.
 */
package app.author.today.authorization.domain.usecases

import app.author.today.authorization.domain.entites.VkAuthModel
import app.author.today.authorization.domain.repository.VkAuthRepository
import app.author.today.authorization.domain.usecases.contract.VkAuth

class VkAuthImpl(private val vkAuthRepository: VkAuthRepository) :
  VkAuth {
  override suspend fun authenticate(data: VkAuthModel) {
    vkAuthRepository.authenticateVk(data)
  }
}
