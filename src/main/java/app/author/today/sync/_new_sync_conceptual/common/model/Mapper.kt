/*
 * Single suspending method converting a value of one type to another.
 */
package app.author.today.sync._new_sync_conceptual.common.model

interface Mapper<From, To> { suspend fun map(from: From): To }
