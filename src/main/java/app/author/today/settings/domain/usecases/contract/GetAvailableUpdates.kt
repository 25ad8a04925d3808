package app.author.today.settings.domain.usecases.contract


interface GetAvailableUpdates {
    /**
     * The number of works with updates available.
     */
    suspend fun getAvailableUpdates(): Int
}
