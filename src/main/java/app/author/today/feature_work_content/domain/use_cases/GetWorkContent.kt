/*
 * Declares a suspending use case that loads a work's content by id.
 */
package app.author.today.feature_work_content.domain.use_cases

import app.author.today.feature_work_content.domain.entity.WorkContentInfo

interface GetWorkContent {

    suspend fun execute(workId: Int): WorkContentInfo
}
