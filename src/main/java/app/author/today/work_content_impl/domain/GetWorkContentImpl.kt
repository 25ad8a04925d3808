/*
 * Use case that fetches a work's content info by passing the id straight to the repository, with
 * no caching or mapping of its own.
 */
package app.author.today.work_content_impl.domain

import app.author.today.feature_work_content.domain.entity.WorkContentInfo
import app.author.today.feature_work_content.domain.repository.WorkContentRepository
import app.author.today.feature_work_content.domain.use_cases.GetWorkContent

internal class GetWorkContentImpl(
    private val workContentRepository: WorkContentRepository
) : GetWorkContent {
    override suspend fun execute(workId: Int): WorkContentInfo {
        return workContentRepository.loadWorkContent(workId)
    }
}
