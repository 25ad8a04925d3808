package app.author.today.book_page_api.domain.use_case

import app.author.today.core_shared_entities.entity.work.WorkDetails

interface UpdateBookInfo {

    // Обновляет информацию о книге с учётом заказа и возвращает
    // обновлённую информацию о книге
    suspend fun updateOrder(workId: Int, orderId: Long?): Result<WorkDetails>

}
