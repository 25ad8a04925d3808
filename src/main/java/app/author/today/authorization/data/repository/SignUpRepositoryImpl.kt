package app.author.today.authorization.data.repository

import app.author.today.authorization.domain.entites.SignUpInfo
import app.author.today.authorization.domain.repository.SignUpRepository
import app.author.today.net.data.auth.AuthorizationManager

class SignUpRepositoryImpl(private val authorizationManager: AuthorizationManager) :
  SignUpRepository {
  override suspend fun signUp(signUpInfo: SignUpInfo) {
    // The terms are always agreed here (the presenter checks them first), and the display name
    // from SignUpInfo goes in as the fio.
    authorizationManager.register2(
      login = signUpInfo.email,
      password = signUpInfo.password,
      fio = signUpInfo.name,
      termsAgree = true
    )
  }
}
