package app.author.today.authorization.data.repository

import app.author.today.authorization.domain.entites.VkAuthModel
import app.author.today.authorization.domain.repository.VkAuthRepository
import app.author.today.net.data.auth.AuthorizationManager

class VkAuthRepositoryImpl(private val authorizationManager: AuthorizationManager) :
  VkAuthRepository {
  override suspend fun authenticateVk(data: VkAuthModel) {
    // The VK token goes in as token; the user id stays a Long from VkAuthModel.
    authorizationManager.loginWithVk(
      vkUserId = data.userId,
      email = data.email,
      token = data.token
    )
  }
}
