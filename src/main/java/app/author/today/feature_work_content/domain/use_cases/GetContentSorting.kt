/*
 * Declares a suspending use case that returns the current content sorting.
 */
package app.author.today.feature_work_content.domain.use_cases

import app.author.today.feature_work_content.domain.entity.ContentSorting

interface GetContentSorting {

    suspend fun execute(): ContentSorting
}
