package app.author.today.sync._new_sync_conceptual.common.model

import app.author.today.db.databases.pending.entity.PendingDb

/**
 * Rebuilds stored rows for one tag and returns null when a row cannot be used.
 */
abstract class PendingCreator {
    abstract fun toPending(pendingDb: PendingDb): Pending<*, *>?
    abstract val tag: String
}
