/*
 * Domain contract for password restoration; RestorePasswordRepositoryImpl sends its data to
 * confirmEmail.
 */
package app.author.today.authorization.domain.repository

import app.author.today.authorization.domain.entites.RestorePasswordInfo

interface RestorePasswordRepository {
  suspend fun restorePassword(restorePasswordInfo: RestorePasswordInfo)
}
