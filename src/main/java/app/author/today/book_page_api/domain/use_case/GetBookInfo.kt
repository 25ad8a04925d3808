package app.author.today.book_page_api.domain.use_case

import app.author.today.core_shared_entities.entity.work.WorkDetails

interface GetBookInfo  {

    // Возвращает информацию о книге по её Id.
    // Возможна выдача ошибки.
    suspend fun execute(workId: Int): Result<WorkDetails>
}
