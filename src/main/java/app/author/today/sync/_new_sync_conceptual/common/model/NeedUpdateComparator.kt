/*
 * Reports whether a local model needs updating from its remote counterpart.
 */
package app.author.today.sync._new_sync_conceptual.common.model

interface NeedUpdateComparator<Ml, Mr> { fun needsUpdate(local: Ml, remote: Mr): Boolean }
