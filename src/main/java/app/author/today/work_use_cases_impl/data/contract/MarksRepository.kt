package app.author.today.work_use_cases_impl.data.contract

import app.author.today.core_shared_entities.entity.enums.MarkEntity

/**
 * Sends the list of marks for one work; returns the marks that now apply.
 */
interface MarksRepository {
    suspend fun updateMarks(workId: Int, marks: List<MarkEntity>): List<MarkEntity>
}
