/*
 * Callable contract that takes no arguments and returns a Boolean.
 */
package app.author.today.db.storage_settings.contract.use_cases

interface NeedMoveStorage {
    operator fun invoke(): Boolean
}
