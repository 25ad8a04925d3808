/*
 * Use case that returns the stored chapter ordering by delegating straight to the injected work
 * content repository.
 */
package app.author.today.work_content_impl.app.author.today.work_content_impl.domain

import app.author.today.feature_work_content.domain.entity.ContentSorting
import app.author.today.feature_work_content.domain.repository.WorkContentRepository
import app.author.today.feature_work_content.domain.use_cases.GetContentSorting

internal class GetContentSortingImpl(private val repository: WorkContentRepository) :
    GetContentSorting {

    override suspend fun execute(): ContentSorting {
        // The repository read is not a suspend call, so this never actually suspends.
        return repository.getContentSorting()
    }

}
