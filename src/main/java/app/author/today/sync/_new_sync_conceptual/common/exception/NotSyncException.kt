/*
 * Open unchecked exception carrying only a message; subclasses can specialise it.
 */
package app.author.today.sync._new_sync_conceptual.common.exception

open class NotSyncException(message: String) : RuntimeException(message)
