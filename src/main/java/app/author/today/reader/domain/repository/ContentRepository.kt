/*
 * Supplies a work's chapter content as a flow of states and passes any loading text to a callback.
 */
package app.author.today.reader.domain.repository

import app.author.today.reader.domain.usecases.contract.GetContent
import kotlinx.coroutines.flow.Flow

interface ContentRepository {

    suspend fun loadContent(workId: Int, chapterId: Int?, withProgressCheck: Boolean, showLoadingText: (String?) -> Unit): Flow<GetContent.ContentState>
}
