package app.author.today.net.use_cases

/**
 * Check application state (base)
 * */
interface CheckAppState {

    /**
     * Suspends until the check is done and returns no result.
     */
    suspend fun check()
}
