package app.author.today.authorization.data.repository

import app.author.today.authorization.domain.entites.SignUpInfo
import app.author.today.authorization.domain.repository.SignUpRepository
import app.author.today.net.data.auth.AuthorizationManager

class SignUpRepositoryImpl(private val authorizationManager: AuthorizationManager) :
  SignUpRepository {
  override suspend fun signUp(signUpInfo: SignUpInfo) {
    // Registration always sets rememberMe to true, and the display name from SignUpInfo goes in as
    // the login.
    authorizationManager.register2(
      email = signUpInfo.email,
      password = signUpInfo.password,
      login = signUpInfo.name,
      rememberMe = true
    )
  }
}
