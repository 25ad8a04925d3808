/*
 * Facebook login use case. It forwards the FbAuthModel unchanged to FbAuthRepository, so this
 * layer never touches AuthorizationManager, and exceptions pass through to the caller.
 */
package app.author.today.authorization.domain.usecases

import app.author.today.authorization.domain.entites.FbAuthModel
import app.author.today.authorization.domain.repository.FbAuthRepository
import app.author.today.authorization.domain.usecases.contract.FbAuth

class FbAuthImpl(private val fbAuthRepository: FbAuthRepository) :
  FbAuth {
  override suspend fun authenticate(data: FbAuthModel) {
    fbAuthRepository.authenticateFb(data)
  }
}
