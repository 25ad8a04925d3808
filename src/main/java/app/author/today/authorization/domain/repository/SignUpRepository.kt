/*
 * Domain contract for registration; SignUpRepositoryImpl passes the data on to register2.
 */
package app.author.today.authorization.domain.repository

import app.author.today.authorization.domain.entites.SignUpInfo

interface SignUpRepository {
  suspend fun signUp(signUpInfo: SignUpInfo)
}
