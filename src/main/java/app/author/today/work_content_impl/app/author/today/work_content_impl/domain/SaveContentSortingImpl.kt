/*
 * Use case that persists the chosen chapter ordering by handing it to the work content repository,
 * which keys the value by the current user.
 */
package app.author.today.work_content_impl.app.author.today.work_content_impl.domain

import app.author.today.feature_work_content.domain.entity.ContentSorting
import app.author.today.feature_work_content.domain.repository.WorkContentRepository
import app.author.today.feature_work_content.domain.use_cases.SaveContentSorting

internal class SaveContentSortingImpl(private val repository: WorkContentRepository) :
    SaveContentSorting {
    override suspend fun execute(contentSorting: ContentSorting) {
        // In the preferences-backed repository the write is applied asynchronously, so returning
        // does not mean the value is on disk yet.
        repository.setContentSorting(contentSorting)
    }
}
