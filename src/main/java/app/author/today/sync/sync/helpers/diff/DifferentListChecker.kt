/*
 * Removes overlaps between the diff lists. Updated takes precedence over deleted, and deleted
 * takes precedence over cleared.
 */
package app.author.today.sync.sync.helpers.diff

import app.author.today.sync.model.DiffModel
import app.author.today.sync.sync.helpers.diff.contract.DiffModifier

class DifferentListChecker() : DiffModifier {
    override suspend fun modify(origin: DiffModel): DiffModel {
        val updatedIds = origin.updated.map { it.workId }
        val deletedIds = origin.deleted
        val clearedIds = origin.cleared

        val deletedWithoutIntersection = deletedIds.filter { !updatedIds.contains(it) }
        val clearedWithoutIntersection = clearedIds.filter {
            // Example: updated {1}, deleted [1, 2] and cleared [2, 3] give deleted [2] and cleared
            // [3].
            !updatedIds.contains(it) && !deletedWithoutIntersection.contains(it)
        }

        return origin.copy(
            deleted = deletedWithoutIntersection,
            cleared = clearedWithoutIntersection
        )
    }
}
