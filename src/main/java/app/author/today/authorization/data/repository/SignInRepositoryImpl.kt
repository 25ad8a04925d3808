/*
 * Signs a user in by passing the email from SignInInfo as the login, together with its password
 * and code, to AuthorizationManager.loginWithCode, without validating any of them.
 */
package app.author.today.authorization.data.repository

import app.author.today.authorization.domain.entites.SignInInfo
import app.author.today.authorization.domain.repository.SignInRepository
import app.author.today.net.data.auth.AuthorizationManager

class SignInRepositoryImpl(private val authorizationManager: AuthorizationManager) :
  SignInRepository {
  override suspend fun signIn(signInInfo: SignInInfo) {
    authorizationManager.loginWithCode(
      login = signInInfo.email,
      password = signInInfo.password,
      code = signInInfo.code
    )
  }
}
