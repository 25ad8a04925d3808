package app.author.today.net.app_state_checker

/**
 * Contract for probing app reachability; implementations decide what each check touches.
 */
interface AppStateChecker {
    suspend fun checkAppState()
    suspend fun checkWebsite()
    suspend fun checkApi()
}
