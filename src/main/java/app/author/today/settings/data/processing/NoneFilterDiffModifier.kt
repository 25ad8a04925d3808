/*
 * Removes updated works whose library state is None from a sync diff. All other fields of the diff
 * are copied unchanged.
 */
package app.author.today.settings.data.processing

import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.sync.model.DiffModel
import app.author.today.sync.sync.helpers.diff.contract.DiffModifier

class NoneFilterDiffModifier : DiffModifier {
    override suspend fun modify(origin: DiffModel) = origin.copy(
        updated = origin.updated
            .filter { it.inLibraryState != WorkInLibraryStateDb.None }
    )
}
