package app.author.today.reader.domain.repository.reader_menu

/**
 * Author notes shown from the reader menu.
 */
interface CommentsRepository {
    /**
     * Метод возвращает список всех авторских заметок
     * @param workId идентификатор работы
     */
    suspend fun getComments(workId: Int): List<ChapterNoteDb>
}
