package app.author.today.pushsettings.domain.use_cases.contract

interface GetNotificationSettings {
    /**
     * Result type is left untyped here; callers must cast it.
     */
    suspend fun getSettings(): Any?
}
