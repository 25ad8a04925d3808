/*
 * Google login use case. It hands the user id and the token to the repository in that order; both
 * are Strings, so swapping them would still compile.
 */
package app.author.today.authorization.domain.usecases

import app.author.today.authorization.domain.repository.GoogleAuthRepository
import app.author.today.authorization.domain.usecases.contract.GoogleAuth

class GoogleAuthImpl(private val googleAuthRepository: GoogleAuthRepository) :
  GoogleAuth {
  override suspend fun authenticate(userId: String, token: String) {
    googleAuthRepository.authenticateGoogle(userId, token)
  }
}
