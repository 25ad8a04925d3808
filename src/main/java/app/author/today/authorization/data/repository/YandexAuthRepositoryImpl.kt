/*
 * Hands a Yandex token to AuthorizationManager.loginWithToken. Only the token is sent here, with
 * no user id or email.
 */
package app.author.today.authorization.data.repository

import app.author.today.authorization.domain.repository.YandexAuthRepository
import app.author.today.net.data.auth.AuthorizationManager

class YandexAuthRepositoryImpl(private val authorizationManager: AuthorizationManager) :
  YandexAuthRepository {
  override suspend fun authenticateYandex(token: String) {
    authorizationManager.loginWithToken(token = token)
  }
}
