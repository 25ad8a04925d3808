/*
 * Passes the requested expanded state for favourite genres straight to the repository and returns
 * whatever the repository's setter returns.
 */
package app.author.today.home.domain.use_cases

import app.author.today.home_api.data.repository.HomeRepository
import app.author.today.home_api.domain.use_cases.UpdateDefaultExpandedStateForFavouriteGenres

class UpdateDefaultExpandedStateForFavouriteGenresImpl(
    private val homeRepository: HomeRepository,
) : UpdateDefaultExpandedStateForFavouriteGenres {
    override fun invoke(expanded: Boolean) =
        homeRepository.setExpandedStateForFavouriteGenres(expanded)
}
