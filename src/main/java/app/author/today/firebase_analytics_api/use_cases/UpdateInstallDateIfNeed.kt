/*
 * Declares an invokable use case that takes no arguments and returns nothing.
 */
package app.author.today.firebase_analytics_api.use_cases

interface UpdateInstallDateIfNeed {
    operator fun invoke()
}
