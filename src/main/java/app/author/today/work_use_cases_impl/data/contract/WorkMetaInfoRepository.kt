package app.author.today.work_use_cases_impl.data.contract

/**
 * Meta info lookup by work id; a single load returns null when none is stored.
 */
interface WorkMetaInfoRepository {
    suspend fun loadMetaInfos(workIds: List<Int>): List<WorkMetaInfo>
    suspend fun loadMetaInfo(workId: Int): WorkMetaInfo?
    suspend fun deleteMetaInfo(workId: Int)
    suspend fun hasMetaInfo(workId: Int): Boolean
}
