/*
 * Domain contract for Facebook login; FbAuthRepositoryImpl fulfils it through
 * AuthorizationManager.
 */
package app.author.today.authorization.domain.repository

import app.author.today.authorization.domain.entites.FbAuthModel

interface FbAuthRepository {
  suspend fun authenticateFb(data: FbAuthModel)
}
