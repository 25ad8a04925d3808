/*
 * Exposes the current messaging token by delegating straight to the repository, so a null token
 * from the repository reaches callers unchanged.
 */
package app.author.today.messaging.use_cases

import app.author.today.messaging_api.data.repository.MessagingRepository
import app.author.today.messaging_api.use_cases.GetMessagingToken

internal class GetMessagingTokenImpl(private val messagingRepository: MessagingRepository) :
    GetMessagingToken {
    override suspend fun getToken(): String? {
        return messagingRepository.getMessagingToken()
    }
}
