/*
 * Drops from a sequence every work whose genre ids include one hidden for the user. Hidden ids are
 * fetched once, when filterWorks is called.
 */
package app.author.today.work_use_cases_impl.domain

import app.author.today.core_shared_entities.entity.work.WorkGenreIdsProvider
import app.author.today.work_use_cases.domain.FilterWorksByHiddenGenres
import app.author.today.work_use_cases.domain.GetHiddenGenresIdsForUser

class FilterWorksByHiddenGenresImpl(
    private val getHiddenGenresIdsForUser: GetHiddenGenresIdsForUser
) : FilterWorksByHiddenGenres {

    suspend fun <T : WorkGenreIdsProvider> Sequence<T>.filterWorks(): Sequence<T> {
        val hiddenIds = getHiddenGenresIdsForUser.getHiddenGenresIds().getOrThrow()
        // The filter is lazy: works are tested only as the returned sequence is consumed.
        return filter { work -> work.getGenreIds().none { hiddenIds.contains(it) } }
    }
}
