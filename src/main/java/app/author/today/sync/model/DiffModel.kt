/*
 * Groups updated work metadata, deleted and cleared ids, and the full updated list.
 */
package app.author.today.sync.model

import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb

data class DiffModel(
    val updated: List<WorkMetaInfoDb>,
    val deleted: List<Int>,
    val cleared: List<Int>,
    val allUpdated: List<WorkMetaInfoDb>,
)
