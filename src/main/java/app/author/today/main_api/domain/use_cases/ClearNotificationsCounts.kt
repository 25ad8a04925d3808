/*
 * Declares a no-argument use case, called as a function, that clears notification counts.
 */
package app.author.today.main_api.domain.use_cases

interface ClearNotificationsCounts {
    operator fun invoke()
}
