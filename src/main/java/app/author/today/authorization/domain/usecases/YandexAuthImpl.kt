/*
 * Yandex login use case. It forwards the token to YandexAuthRepository without checking or
 * changing it, and exceptions from the repository propagate unchanged.
 */
package app.author.today.authorization.domain.usecases

import app.author.today.authorization.domain.repository.YandexAuthRepository
import app.author.today.authorization.domain.usecases.contract.YandexAuth

class YandexAuthImpl(private val yandexAuthRepository: YandexAuthRepository) : YandexAuth {
  override suspend fun authenticate(token: String) {
    yandexAuthRepository.authenticateYandex(token)
  }
}
