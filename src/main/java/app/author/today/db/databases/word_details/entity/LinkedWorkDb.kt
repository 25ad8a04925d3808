/*
 * Value held in WorkDetailsDb.linkedWork; it has no @Entity annotation, so it is not a table of
 * its own.
 */
package app.author.today.db.databases.word_details.entity

import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb

data class LinkedWorkDb(
    val linkedWorkId: Int,
    val title: String,
    val format: WorkFormatDb
)
