package app.author.today.authorization.domain.usecases

import app.author.today.authorization.domain.entites.RestorePasswordInfo
import app.author.today.authorization.domain.repository.RestorePasswordRepository
import app.author.today.authorization.domain.usecases.contract.RestorePassword

/**
 * Forwards restore requests unchanged, so the reset code reaches confirmEmail as its code.
 */
class RestorePasswordImpl(private val restorePasswordRepository: RestorePasswordRepository) :
  RestorePassword {
  override suspend fun restore(restorePasswordInfo: RestorePasswordInfo) {
    restorePasswordRepository.restorePassword(restorePasswordInfo)
  }
}
