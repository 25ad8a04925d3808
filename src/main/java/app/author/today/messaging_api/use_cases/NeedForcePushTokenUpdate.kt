package app.author.today.messaging_api.use_cases

/**
 * Callers treat any negative result as no update needed.
 */
interface NeedForcePushTokenUpdate {
    // Jitter in minutes for a forced token update, or -1 if none is needed.
    suspend fun getForcePushDelay():Long
}
