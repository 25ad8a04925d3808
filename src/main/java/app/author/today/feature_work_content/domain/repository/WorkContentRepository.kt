/*
 * Declares the data access the work content feature relies on: loading a work's content by id, and
 * reading and storing the chosen content sorting.
 */
package app.author.today.feature_work_content.domain.repository

import app.author.today.feature_work_content.domain.entity.ContentSorting
import app.author.today.feature_work_content.domain.entity.WorkContentInfo

internal interface WorkContentRepository {

    suspend fun loadWorkContent(workId: Int): WorkContentInfo

    fun getContentSorting(): ContentSorting

    fun setContentSorting(contentSorting: ContentSorting)
}
