/*
 * Open unchecked base type for not-authenticated failures, extended by the offline and online
 * variants.
 */
package app.author.today.net.exception

open class NotAuthException: RuntimeException()
