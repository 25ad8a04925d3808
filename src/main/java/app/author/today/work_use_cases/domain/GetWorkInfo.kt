package app.author.today.work_use_cases.domain

import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import kotlinx.coroutines.flow.Flow

/**
 * Use case для получения информации по работе.
 * */
interface GetWorkInfo {

    /**
     * Возвращает информацию о работе по ее id.
     * Если работа не сохранена в локальный каталог,
     * то запрашивает ее информацию с сервера,
     * сохраняет ее в локальный каталог и возвращает ее.
     * */
    suspend fun getWorkInfo(workId: Int): WorkMetaInfo?

    /**
     * Возвращает список работ по списку их id.
     * Если работа не сохранена в локальный каталог,
     * то запрашивает ее информацию с сервера,
     * сохраняет ее в локальный каталог и добавляет ее к возвращаемому списку работ.
     * */
    suspend fun getWorkInfos(workIds: List<Int>): List<WorkMetaInfo>

    /**
     * Принудительно возвращает новую информацию о работе по ее id, используя данные полученные с сервера.
     * Сохраняет полученные данные в локальный каталог.
     * */
    suspend fun refreshWorkInfo(workId: Int): WorkMetaInfo?

    /**
     * Информация о работе по ее id из локального каталога, заново при каждом ее изменении.
     * */
    suspend fun getWorkInfoFlow(workId: Int): Flow<WorkMetaInfo>
}
