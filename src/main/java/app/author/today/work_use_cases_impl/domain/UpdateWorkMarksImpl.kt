package app.author.today.work_use_cases_impl.domain

import app.author.today.work_use_cases.domain.UpdateWorkMarks
import app.author.today.work_use_cases_impl.data.contract.MarksRepository

class UpdateWorkMarksImpl(
    private val repository: MarksRepository
) : UpdateWorkMarks {

    /**
     * Returns the repository's saved marks, which may differ from the input.
     */
    override suspend fun updateWorkMarks(workId: Int, marks: List<Mark>): List<Mark> = repository.saveMarks(workId, marks)
}
