package app.author.today.home_api.domain.use_cases

interface RefreshHome {
    /**
     * Failures are returned inside Result rather than thrown.
     */
    suspend operator fun invoke(): Result<Unit>
}
