/*
 * Sign-in use case. It passes SignInInfo on to SignInRepository as it is, and the repository, not
 * this class, maps the email onto the login argument.
 */
package app.author.today.authorization.domain.usecases

import app.author.today.authorization.domain.entites.SignInInfo
import app.author.today.authorization.domain.repository.SignInRepository
import app.author.today.authorization.domain.usecases.contract.SignIn

class SignInImpl(private val signInRepository: SignInRepository) :
  SignIn {
  override suspend fun signIn(signInInfo: SignInInfo) {
    signInRepository.signIn(signInInfo)
  }
}
