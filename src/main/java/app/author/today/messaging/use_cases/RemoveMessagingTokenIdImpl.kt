/*
 * When invoked as a function, clears the stored token id through the repository; it neither
 * suspends nor returns a value.
 */
package app.author.today.messaging.use_cases

import app.author.today.messaging_api.data.repository.MessagingRepository
import app.author.today.messaging_api.use_cases.RemoveMessagingTokenId

internal class RemoveMessagingTokenIdImpl(
    private val repository: MessagingRepository
) : RemoveMessagingTokenId {
    override operator fun invoke() {
        repository.clearTokenId()
    }
}
