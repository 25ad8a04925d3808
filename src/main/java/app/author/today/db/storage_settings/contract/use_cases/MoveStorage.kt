/*
 * Callable contract with no arguments and no result.
 */
package app.author.today.db.storage_settings.contract.use_cases

interface MoveStorage {
    operator fun invoke()
}
