/*
 * Domain contract for Yandex login, which takes only a token string.
 */
package app.author.today.authorization.domain.repository

interface YandexAuthRepository {
  suspend fun authenticateYandex(token: String)
}
