package app.author.today.work_use_cases.domain

import app.author.today.core_shared_entities.entity.work.WorkMetaInfo

/**
 * Null when the work is not in the local database.
 */
interface UpdateWorkInfoFromNet {

    /**
     * Обновляет информацию о работе с сервера,
     * в том числе и ее статус в библиотеке.
     *
     * @return
     * Вернет null, если работы нет в локальной базе.
     * Вернет новую информацию о работе (из базы),
     * если запрос на сервер, доставка в базу и считывание из базы
     * прошло успешно.
     * */
    suspend fun updateWorkInfoFromNet(workId: Int): WorkMetaInfo?
}
