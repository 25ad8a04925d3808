package app.author.today.user_use_cases_api

/**
 * Suspending use case contract that reports whether the user is a demo user.
 */
interface IsDemoUser {
    suspend fun isDemoUser(): Boolean
}
