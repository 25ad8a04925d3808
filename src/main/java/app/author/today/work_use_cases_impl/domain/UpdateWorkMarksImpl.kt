/*
 * Hands a work's marks to MarksRepository and returns the list the repository gives back rather
 * than the one passed in.
 */
package app.author.today.work_use_cases_impl.domain

import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.work_use_cases.domain.UpdateWorkMarks
import app.author.today.work_use_cases_impl.data.contract.MarksRepository

class UpdateWorkMarksImpl(
    private val repository: MarksRepository
) : UpdateWorkMarks {

    override suspend fun updateWorkMarks(workId: Int, marks: List<MarkEntity>): List<MarkEntity> = repository.updateMarks(workId, marks)
}
