/*
 * Decides whether a work may be opened by checking its genre ids, and for the tag check also its
 * tags, against the user's hidden lists; true means allowed. Both checks first read the block flag
 * and allow everything when it is off, while a failed flag read counts as on. The hidden-genre
 * Result is unwrapped with getOrThrow, so its failure reaches the caller.
 */
package app.author.today.work_use_cases_impl.domain

import app.author.today.core_shared_entities.entity.work.WorkGenreIdsProvider
import app.author.today.core_shared_entities.entity.work.WorkTagsProvider
import app.author.today.work_use_cases.domain.BlockOpenRestrictedWorks
import app.author.today.work_use_cases.domain.CheckWorkForRestrictions
import app.author.today.work_use_cases.domain.GetHiddenGenresIdsForUser
import app.author.today.work_use_cases.domain.GetHiddenTagsForUser

class CheckWorkForRestrictionsImpl(
    private val getHiddenGenresIdsForUser: GetHiddenGenresIdsForUser,
    private val getHiddenTagsForUser: GetHiddenTagsForUser,
    private val blockOpenRestrictedWorks: BlockOpenRestrictedWorks,
) : CheckWorkForRestrictions {

    override suspend fun <T : WorkGenreIdsProvider> checkGenreRestrictions(work: T): Boolean {
        if (!blockOpenRestrictedWorks.blockOpenRestrictedWorks().getOrDefault(true)) {
            return true
        }
        val hiddenGenres = getHiddenGenresIdsForUser.getHiddenGenresIds().getOrThrow()
        return if (hiddenGenres.isNotEmpty()) {
            // Example: genres [3, 7] with hidden [7] gives false; with hidden [5] it gives true.
            !work.getGenreIds().any { hiddenGenres.contains(it) }
        } else {
            true
        }
    }

    override suspend fun <T> checkTagRestrictions(work: T): Boolean
            where T : WorkTagsProvider, T : WorkGenreIdsProvider {
        if (!blockOpenRestrictedWorks.blockOpenRestrictedWorks().getOrDefault(true)) {
            return true
        }

        val hiddenGenres = getHiddenGenresIdsForUser.getHiddenGenresIds().getOrThrow()
        val hiddenTags = getHiddenTagsForUser.getHiddenTags()
        // A hidden genre rejects the work before any tag is compared.
        if (hiddenGenres.isNotEmpty()) {
            val containsBlockedGenre = work.getGenreIds().any { hiddenGenres.contains(it) }
            if (containsBlockedGenre) {
                return false
            }
        }

        if (hiddenTags.isNotEmpty() && work.tags.isNotEmpty()) {
            // Tags are trimmed and lowercased before lookup, so only lowercase, untrimmed-free
            // entries in hiddenTags can match.
            val workTags = work.tags.map { it.toString().trim().lowercase() }
            if (workTags.isEmpty()) {
                return true
            } else {
                // One hidden tag is enough to reject the work.
                return workTags.none { hiddenTags.contains(it) }
            }

        }

        // A work with no tags, or with no tags hidden, passes.
        return true
    }
}
