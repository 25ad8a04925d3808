/*
 * Callable contract returning a list with unspecified element type.
 */
package app.author.today.db.storage_settings.contract.use_cases

interface AvailableStorages {
    operator fun invoke(): List<*>
}
