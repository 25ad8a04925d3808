package app.author.today.reader.domain.repository.reader_menu

import app.author.today.reader.domain.entity.ReaderMenuCommentInfo

/**
 * Author notes shown from the reader menu.
 */
interface CommentsRepository {
    /**
     * Comment info of the work for the reader menu
     * @param workId идентификатор работы
     */
    suspend fun getCommentInfo(workId: Int): ReaderMenuCommentInfo
}
