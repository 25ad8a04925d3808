/*
 * Declares an invokable use case taking a Boolean, so callers write useCase(true).
 */
package app.author.today.home_api.domain.use_cases

interface UpdateDefaultExpandedStateForFavouriteGenres {
    operator fun invoke(expanded: Boolean)
}
