/*
 * Suspending check the presenter calls to decide whether to add the Hidden item.
 */
package app.author.today.settings_navigator.domain.use_cases

interface IsHiddenMenuAvailable {
    suspend operator fun invoke(): Boolean
}
