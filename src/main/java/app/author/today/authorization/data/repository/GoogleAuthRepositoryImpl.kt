/*
 * Passes a Google user id and token straight to AuthorizationManager.loginWithGoogle, with no
 * checks of its own. Any exception from that call reaches the caller unchanged.
 */
package app.author.today.authorization.data.repository

import app.author.today.authorization.domain.repository.GoogleAuthRepository
import app.author.today.net.data.auth.AuthorizationManager

class GoogleAuthRepositoryImpl(private val authorizationManager: AuthorizationManager) :
  GoogleAuthRepository {
  override suspend fun authenticateGoogle(userId: String, token: String) {
    authorizationManager.loginWithGoogle(
      googleUserId = userId,
      token = token
    )
  }
}
