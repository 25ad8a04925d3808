/*
 * Wraps a migration failure with a message that names it and keeps the cause for logging.
 */
package app.author.today.core_shared_preferences.migration

class MigrationException(
    message: String,
    cause: Throwable
) : Exception(message, cause)
