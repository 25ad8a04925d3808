package app.author.today.work_use_cases_impl.data.contract

/**
 * Stores the list of mark strings for one work.
 */
interface MarksRepository {
    suspend fun saveMarks(workId: Int, marks: List<String>)
}
