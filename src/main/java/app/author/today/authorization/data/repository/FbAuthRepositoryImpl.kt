/*
 * Logs in through Facebook by unpacking an FbAuthModel into the named user id, token and email
 * arguments of AuthorizationManager.loginWithFacebook. It adds no checks, and it catches nothing.
 */
package app.author.today.authorization.data.repository

import app.author.today.authorization.domain.entites.FbAuthModel
import app.author.today.authorization.domain.repository.FbAuthRepository
import app.author.today.net.data.auth.AuthorizationManager

class FbAuthRepositoryImpl(private val authorizationManager: AuthorizationManager) :
  FbAuthRepository {
  override suspend fun authenticateFb(data: FbAuthModel) {
    authorizationManager.loginWithFacebook(
      fbUserId = data.userId,
      token = data.token,
      email = data.email
    )
  }
}
