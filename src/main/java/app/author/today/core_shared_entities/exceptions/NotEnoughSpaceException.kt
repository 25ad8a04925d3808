/*
 * Exception whose required, non-null message is passed to the base Exception.
 */
package app.author.today.core_shared_entities.exceptions

class NotEnoughSpaceException(override val message: String) : Exception(message)
