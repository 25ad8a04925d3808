/*
 * Marks an update message as not to be shown again by recording its version and text through the
 * repository's markMessageShown.
 */
package app.author.today.update_message_dialog_impl.use_cases

import app.author.today.update_message_dialog_impl.data.UpdateMessageRepository

internal class UpdateMessageDoNotShow(
    private val updateMessageRepository: UpdateMessageRepository
) {
    fun markDoNotShow(version: Long, message: String) {
        updateMessageRepository.markMessageShown(version, message)
    }
}
