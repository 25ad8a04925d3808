/*
 * Contract that maps a work format and a library status to a display label and an icon resource
 * id, with a suspending step that resolves statuses.
 */
package app.author.today.core_shared_entities.library_statuses

import app.author.today.core_shared_entities.entity.work.WorkFormat

interface LibraryStatusPresentationProvider {
    fun getStatusLabel(format: WorkFormat, status: WorkLibraryStatus): String
    fun getStatusIconRes(format: WorkFormat, status: WorkLibraryStatus): Int

    suspend fun resolveStatuses()
}
