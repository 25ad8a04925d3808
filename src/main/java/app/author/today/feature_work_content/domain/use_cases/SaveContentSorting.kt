/*
 * Declares a suspending use case that stores a chosen content sorting.
 */
package app.author.today.feature_work_content.domain.use_cases

import app.author.today.feature_work_content.domain.entity.ContentSorting

interface SaveContentSorting {

    suspend fun execute(contentSorting: ContentSorting)
}
