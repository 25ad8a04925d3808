package app.author.today.authorization.domain.usecases

import app.author.today.authorization.domain.entites.SignUpInfo
import app.author.today.authorization.domain.repository.SignUpRepository
import app.author.today.authorization.domain.usecases.contract.SignUp

/**
 * Delegates registration to the repository, where the terms are always sent as agreed.
 */
class SignUpImpl(private val signUpRepository: SignUpRepository) :
  SignUp {
  override suspend fun signUp(signUpInfo: SignUpInfo) {
    signUpRepository.signUp(signUpInfo)
  }
}
