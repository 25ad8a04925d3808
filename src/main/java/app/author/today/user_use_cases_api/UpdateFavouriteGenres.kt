package app.author.today.user_use_cases_api

/**
 * Suspending contract that takes sets of favourite and ignored genre ids and returns a Boolean.
 */
interface UpdateFavouriteGenres {
    suspend fun updateFavouriteGenres(
        favouriteGenres: Set<Int>,
        ignored: Set<Int>
    ): Boolean
}
