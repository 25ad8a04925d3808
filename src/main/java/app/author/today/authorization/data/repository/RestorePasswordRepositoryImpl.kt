/*
 * Restores a password by sending the email and code from RestorePasswordInfo to
 * AuthorizationManager.confirmEmail. Nothing is returned, so the caller learns of a failure only
 * through an exception from that call.
 */
package app.author.today.authorization.data.repository

import app.author.today.authorization.domain.entites.RestorePasswordInfo
import app.author.today.authorization.domain.repository.RestorePasswordRepository
import app.author.today.net.data.auth.AuthorizationManager

class RestorePasswordRepositoryImpl(private val authorizationManager: AuthorizationManager) :
  RestorePasswordRepository {
  override suspend fun restorePassword(restorePasswordInfo: RestorePasswordInfo) {
    // The call does not change any stored password itself.
    authorizationManager.confirmEmail(
      email = restorePasswordInfo.email,
      code = restorePasswordInfo.code
    )
  }
}
