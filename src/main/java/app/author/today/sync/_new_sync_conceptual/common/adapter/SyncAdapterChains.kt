/*
 * Declares SyncAdapterChains, a class with no state or methods.
 */
package app.author.today.sync._new_sync_conceptual.common.adapter

class SyncAdapterChains
