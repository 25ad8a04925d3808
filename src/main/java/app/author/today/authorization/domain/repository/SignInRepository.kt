/*
 * Domain contract for signing in with the email, password and code in SignInInfo.
 */
package app.author.today.authorization.domain.repository

import app.author.today.authorization.domain.entites.SignInInfo

interface SignInRepository {
  suspend fun signIn(signInInfo: SignInInfo)
}
