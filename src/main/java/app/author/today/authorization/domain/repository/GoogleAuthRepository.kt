/*
 * Domain contract for Google login from a user id and a token.
 */
package app.author.today.authorization.domain.repository

interface GoogleAuthRepository {
  suspend fun authenticateGoogle(userId: String, token: String)
}
