package app.author.today.sync._new_sync_conceptual.common.model

import app.author.today.db.databases.pending.entity.PendingDb

// Message for a stored pending whose data could not be parsed
class InvalidDataMessage(private val creator: PendingCreator, private val db: PendingDb) : () -> String {
    /**
     * Builds the text on demand, so the stored data is only read when the message is requested.
     */
    override fun invoke(): String = "Invalid data for ${creator.tag}:\n${db.data}"
}
