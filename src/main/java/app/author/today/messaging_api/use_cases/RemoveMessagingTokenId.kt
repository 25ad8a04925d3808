/*
 * Contract for clearing the stored token id, invoked like a function.
 */
package app.author.today.messaging_api.use_cases

interface RemoveMessagingTokenId {
    operator fun invoke()
}
