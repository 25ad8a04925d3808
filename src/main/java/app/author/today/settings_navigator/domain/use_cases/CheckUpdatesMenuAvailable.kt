/*
 * Synchronous check that decides whether the presenter lists the CheckUpdates item.
 */
package app.author.today.settings_navigator.domain.use_cases

interface CheckUpdatesMenuAvailable {
    operator fun invoke(): Boolean
}
